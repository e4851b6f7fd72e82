/*
 * Feeds a grid with the directory's groups; each cell shows a group's name and an icon that
 * ImageLoadUtil fetches from the group's imgurl. The adapter keeps the caller's list rather than a
 * copy, so changes to that list show once the grid is notified. Positions double as item ids.
 */
package com.eldero.android.base.phoneNum.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.phoneNum.model.PhoneNumGridEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 手机：电话首页的分组格子，图标和名称
 */
public class PhoneMainGridAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<PhoneNumGridEntity> arrayList;

	public PhoneMainGridAdapter(Activity activity, ArrayList<PhoneNumGridEntity> arrayList) {
		this.activity = activity;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when the grid offers no recycled view; otherwise the old cell
			// is refilled below.
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_main_grid_item, null);
		}
		PhoneNumGridEntity entity = arrayList.get(position);
		((TextView) convertView.findViewById(R.id.grid_name)).setText(entity.getName());
		ImageView img = (ImageView) convertView.findViewById(R.id.grid_img);
		// A recycled cell may still hold another group's icon, so the default is set first. It
		// stays when imgurl is null or empty.
		img.setImageResource(R.drawable.phonenum_grid_default);
		if (entity.getImgurl() != null && !"".equals(entity.getImgurl())) {
			ImageLoadUtil.loadNetImage(entity.getImgurl(), img, null);
		}
		return convertView;
	}
}
