/*
 * Draws the list menu of channels. Each row is a single TextView naming the channel and is reused
 * when possible; the row whose position equals ProductLeftTwoFragment.curPos gets the highlight
 * background.
 */
package com.eldero.android.application.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.application.control.fragment.product1.ProductLeftTwoFragment;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

/**
 * Channels of the list menu, one name a row; the channel at ProductLeftTwoFragment.curPos is
 * marked.
 */
public class ProductLeftTwoAdapter extends ChannelAdapter {

	public ProductLeftTwoAdapter(ArrayList<BaseFrameEntity> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.product_left_two_item, null);
		}
		// The inflated root is used directly as the TextView, so the item layout must have a
		// TextView as its root or this cast fails.
		TextView name = (TextView) convertView;
		name.setText(list.get(position).getName());
		// One of the two colours is always set, so a recycled row that was highlighted is reset.
		name.setBackgroundResource(position == ProductLeftTwoFragment.curPos ? R.color.app_menu_selected
				: R.color.transparent);
		return convertView;
	}
}
