/*
 * Binds the multi-column category list by handing ClassifyImageAdapter its item layout and the
 * name and image view ids; all drawing is inherited.
 */
package com.eldero.android.base.classifyList.adapter;

import android.app.Activity;

import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 多列分类列表适配器: each column shows its picture and its name.
 */
public class ClassifyMultAdapter extends ClassifyImageAdapter {

	public ClassifyMultAdapter(Activity activity, ArrayList<ClassifyEntity> list) {
		// The caller's list is passed on by reference, not copied.
		super(activity, list, R.layout.classify_mult_item, R.id.classify_mult_item_name, R.id.classify_mult_item_image);
	}
}
