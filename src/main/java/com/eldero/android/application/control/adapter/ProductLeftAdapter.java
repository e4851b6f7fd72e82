package com.eldero.android.application.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.application.control.fragment.product1.ProductLeftFragment;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.ViewHolderUtil;

import java.util.ArrayList;

/**
 * Channels of the two-column grid menu: each channel's first picture and name; the channel at
 * ProductLeftFragment.curPos is marked.
 */
public class ProductLeftAdapter extends BaseAdapter {
	private ArrayList<BaseFrameEntity> list;
	private Context context;

	public ProductLeftAdapter(ArrayList<BaseFrameEntity> list, Context context) {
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
		return channelView(context, list.get(position), position == ProductLeftFragment.curPos, convertView);
	}

	/** One grid cell: picture and name, the chosen channel on the highlight colour. */
	static View channelView(Context context, BaseFrameEntity entity, boolean selected, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.product_left_item, null);
		}
		TextView name = (TextView) ViewHolderUtil.get(convertView, R.id.product_left_item_name);
		ImageView img = (ImageView) ViewHolderUtil.get(convertView, R.id.product_left_item_img);
		name.setText(entity.getName());
		img.setImageResource(R.drawable.ic_launcher);
		if (entity.getFirstPic() != null && !"".equals(entity.getFirstPic())) {
			ImageLoadUtil.loadNetImage(entity.getFirstPic(), img, null);
		}
		convertView.setBackgroundResource(selected ? R.color.app_menu_selected : R.color.transparent);
		return convertView;
	}
}
