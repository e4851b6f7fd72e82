/*
 * Base for the channel menu adapters. It holds the caller's list and context and answers count,
 * item and id from that list, leaving getView to each subclass.
 */
package com.eldero.android.application.control.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.eldero.android.base.baseframe.model.BaseFrameEntity;

import java.util.ArrayList;

/**
 * What the channel menu adapters (ProductLeftAdapter, ProductLeftTwoAdapter,
 * ProductLeftThreeAdapter) share: the caller's channel list, one row a channel.
 */
abstract class ChannelAdapter extends BaseAdapter {
	/**
	 * The caller's own list, not a copy, so changes made to it show once the adapter is told its
	 * data changed.
	 */
	ArrayList<BaseFrameEntity> list;
	Context context;

	ChannelAdapter(ArrayList<BaseFrameEntity> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids do not stay with an item when the list changes.
		return position;
	}
}
