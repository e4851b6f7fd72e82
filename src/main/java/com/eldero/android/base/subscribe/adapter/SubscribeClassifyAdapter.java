/*
 * Fills subscribe_classify_item rows with each class name and colours them by whether their
 * position equals the static SubscribeListActivity.selectitem_position. Rows are only redrawn on
 * notifyDataSetChanged or notifyChanged, so code that changes the selected position must call one
 * of them for the new colours to show.
 */
package com.eldero.android.base.subscribe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.base.subscribe.activity.SubscribeListActivity;
import com.eldero.android.base.subscribe.model.SubscribeClassifyEntity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 订阅页左侧的分类列表。The row at SubscribeListActivity.selectitem_position is drawn selected,
 * in the class's own colour (classbgcolor) when it has a valid one.
 */
public class SubscribeClassifyAdapter extends SubscribeAdapter<SubscribeClassifyEntity> {

	public SubscribeClassifyAdapter(Context context, ArrayList<SubscribeClassifyEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; the text view is looked up again on every call
		// instead of being cached.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_classify_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.subscribe_classify_name);
		SubscribeClassifyEntity entity = list.get(position);
		name.setText(entity.getClassname());
		// Both branches set text colour and background, because a recycled row may come from a
		// selected position and would otherwise keep the selected colours.
		if (position == SubscribeListActivity.selectitem_position) {
			name.setTextColor(context.getResources().getColor(R.color.white));
			// The class's own colour wins when it parses; a missing or bad value falls back to
			// subscribe_classify_selected.
			name.setBackgroundColor(parseColor(entity.getClassbgcolor(),
					context.getResources().getColor(R.color.subscribe_classify_selected)));
		} else {
			name.setTextColor(context.getResources().getColor(R.color.content_text_dark));
			name.setBackgroundColor(context.getResources().getColor(R.color.subscribe_classify_normal));
		}
		return convertView;
	}

	/**
	 * Returns fallback for null or "" and for any value Color.parseColor rejects. A "#" is added
	 * when the value lacks one, so "FF0000" and "#FF0000" give the same colour, while "zz" becomes
	 * "#zz", throws, and returns fallback.
	 */
	private static int parseColor(String color, int fallback) {
		if (color == null || "".equals(color)) {
			return fallback;
		}
		try {
			return Color.parseColor(color.startsWith("#") ? color : "#" + color);
		} catch (IllegalArgumentException e) {
			return fallback;
		}
	}
}
