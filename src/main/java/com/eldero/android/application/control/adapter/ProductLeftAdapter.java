/*
 * Draws the grid menu of channels. Each cell is inflated once and then reused; it shows the
 * channel name and the channel's first picture, and gets the highlight background when its
 * position equals curPos(). Subclasses change only curPos() to follow another fragment's
 * selection.
 */
package com.eldero.android.application.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class ProductLeftAdapter extends ChannelAdapter {

	public ProductLeftAdapter(ArrayList<BaseFrameEntity> list, Context context) {
		super(list, context);
	}

	/** The position of the chosen channel. */
	int curPos() {
		// Read on every getView call, so a change to the fragment's static field shows after the
		// adapter refreshes.
		return ProductLeftFragment.curPos;
	}

	/** One grid cell: picture and name, the chosen channel on the highlight colour. */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.product_left_item, null);
		}
		BaseFrameEntity entity = list.get(position);
		TextView name = (TextView) ViewHolderUtil.get(convertView, R.id.product_left_item_name);
		ImageView img = (ImageView) ViewHolderUtil.get(convertView, R.id.product_left_item_img);
		name.setText(entity.getName());
		// Reset before loading, so a reused cell does not keep the previous channel's picture when
		// this channel has none.
		img.setImageResource(R.drawable.ic_launcher);
		if (entity.getFirstPic() != null && !"".equals(entity.getFirstPic())) {
			ImageLoadUtil.loadNetImage(entity.getFirstPic(), img, null);
		}
		// Both branches set a background, so a recycled cell that was highlighted is cleared.
		convertView.setBackgroundResource(position == curPos() ? R.color.app_menu_selected : R.color.transparent);
		return convertView;
	}
}
