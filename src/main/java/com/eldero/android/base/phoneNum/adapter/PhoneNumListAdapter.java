/*
 * Feeds a list with the entries of one directory group, showing each entry's name and main number
 * in a row with two text views. It reads the caller's list directly, so the item count and content
 * follow that list, and the position is used as the item id.
 */
package com.eldero.android.base.phoneNum.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.phoneNum.model.PhoneNumListEntity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 手机：一个分组中的条目，名称和主要号码
 */
public class PhoneNumListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<PhoneNumListEntity> numListEntities;

	public PhoneNumListAdapter(Activity activity, ArrayList<PhoneNumListEntity> numListEntities) {
		this.activity = activity;
		this.numListEntities = numListEntities;
	}

	@Override
	public int getCount() {
		return numListEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return numListEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled row is offered. Both texts are set on every
			// call, so a reused row never keeps an old entry's name or number.
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_list_item, null);
		}
		PhoneNumListEntity entity = numListEntities.get(position);
		((TextView) convertView.findViewById(R.id.list_name)).setText(entity.getName());
		((TextView) convertView.findViewById(R.id.list_num)).setText(entity.getNum());
		return convertView;
	}
}
