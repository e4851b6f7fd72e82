package com.eldero.android.application.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldero.android.application.control.fragment.product1.ProductLeftThreeFragment;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;

import java.util.ArrayList;

/**
 * Channels of the three-column grid menu, drawn as ProductLeftAdapter draws them; the channel at
 * ProductLeftThreeFragment.curPos is marked.
 */
public class ProductLeftThreeAdapter extends BaseAdapter {
	private ArrayList<BaseFrameEntity> list;
	private Context context;

	public ProductLeftThreeAdapter(ArrayList<BaseFrameEntity> list, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return ProductLeftAdapter.channelView(context, list.get(position),
				position == ProductLeftThreeFragment.curPos, convertView);
	}
}
