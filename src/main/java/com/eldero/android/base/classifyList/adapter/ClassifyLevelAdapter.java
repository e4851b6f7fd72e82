/*
 * Binds the grid of level categories by handing ClassifyImageAdapter its item layout and the name
 * and image view ids; all drawing is inherited.
 */
package com.eldero.android.base.classifyList.adapter;

import android.app.Activity;

import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 分级分类宫格适配器: each column shows its picture and its name.
 */
public class ClassifyLevelAdapter extends ClassifyImageAdapter {

	public ClassifyLevelAdapter(Activity activity, ArrayList<ClassifyEntity> list) {
		// The caller's list is passed on by reference, not copied.
		super(activity, list, R.layout.classify_level_item, R.id.classify_level_item_name, R.id.classify_level_item_image);
	}
}
