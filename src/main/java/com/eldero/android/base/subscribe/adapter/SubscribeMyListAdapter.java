/*
 * Fills subscribe_my_infolist_item rows from ClassifyEntity items: name, top marker and icon. The
 * icon starts as the default drawable and is replaced by a network image only when the entity has
 * a picture address.
 */
package com.eldero.android.base.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;

import java.util.ArrayList;

/**
 * 我的订阅列表：每个订阅栏目的图标、名称，置顶的栏目带“置顶”标记（topid 不为 0）。
 */
public class SubscribeMyListAdapter extends SubscribeAdapter<ClassifyEntity> {

	public SubscribeMyListAdapter(Context context, ArrayList<ClassifyEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; the child views are looked up again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_my_infolist_item, null);
		}
		ClassifyEntity entity = list.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.subscribe_my_icon);
		TextView title = (TextView) convertView.findViewById(R.id.subscribe_my_title);
		TextView top = (TextView) convertView.findViewById(R.id.subscribe_my_top);
		title.setText(entity.getResourceName());
		top.setVisibility(entity.getTopid() != 0 ? View.VISIBLE : View.GONE);
		// The default icon is set before any load, so a recycled row never keeps another item's
		// picture, and an item without an address shows the default.
		icon.setImageResource(R.drawable.subscribe_icon_default);
		String url = entity.getCateimgUrl();
		// Null and "" both mean no picture: no load is started and the default icon stays.
		if (url != null && !"".equals(url)) {
			ImageLoadUtil.loadNetImage(url, icon, null);
		}
		return convertView;
	}
}
