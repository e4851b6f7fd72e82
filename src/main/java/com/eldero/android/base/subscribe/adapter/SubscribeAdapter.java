/*
 * Base for the two subscribe list adapters: it holds the context and the list and answers count,
 * item and id from that list. Subclasses supply getView.
 */
package com.eldero.android.base.subscribe.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * What SubscribeClassifyAdapter and SubscribeMyListAdapter share: the caller's list, one row an
 * item, which notifyChanged swaps for another.
 */
abstract class SubscribeAdapter<E> extends BaseAdapter {

	Context context;
	/**
	 * The empty list is replaced at once by the constructor argument, so a null list passed in
	 * makes getCount throw; callers must pass a list.
	 */
	ArrayList<E> list = new ArrayList<E>();

	SubscribeAdapter(Context context, ArrayList<E> list) {
		this.context = context;
		this.list = list;
	}

	// 更换数据集合并刷新
	public void notifyChanged(ArrayList<E> changelist) {
		// Swaps in the caller's list by reference, without copying it, and redraws; changes the
		// caller makes to that list later show after the next notifyDataSetChanged.
		this.list = changelist;
		this.notifyDataSetChanged();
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
		return position;
	}
}
