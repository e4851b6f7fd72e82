/*
 * Reuses ProductLeftAdapter's cell drawing for the three-column grid and changes only where the
 * chosen position comes from.
 */
package com.eldero.android.application.control.adapter;

import android.content.Context;

import com.eldero.android.application.control.fragment.product1.ProductLeftThreeFragment;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;

import java.util.ArrayList;

/**
 * Channels of the three-column grid menu, drawn as ProductLeftAdapter draws them; the channel at
 * ProductLeftThreeFragment.curPos is marked.
 */
public class ProductLeftThreeAdapter extends ProductLeftAdapter {

	public ProductLeftThreeAdapter(ArrayList<BaseFrameEntity> list, Context context) {
		super(list, context);
	}

	@Override
	int curPos() {
		// The inherited getView calls this for every cell, so highlighting follows
		// ProductLeftThreeFragment's static field.
		return ProductLeftThreeFragment.curPos;
	}
}
