/*
 * Turns a single PhoneNumDetailListEntity into a fixed five-row list. Row 0 is a header with the
 * entry's name and a picture loaded over the network. The next four rows are title/value pairs for
 * the two hotline numbers, the web address and the description. getView picks both the layout and
 * the entity field by position alone, so the row order is set in code rather than by the data.
 */
package com.eldero.android.base.phoneNum.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.phoneNum.model.PhoneNumDetailListEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 手机：电话详细页面
 */
public class PhoneDetailListViewAdapter extends BaseAdapter {
	/**
	 * Set only in the constructor, so showing a different entry takes a new adapter.
	 */
	private PhoneNumDetailListEntity numDetailListEntity;
	private Activity activity;

	public PhoneDetailListViewAdapter(Activity activity, PhoneNumDetailListEntity numDetailListEntity) {
		this.activity = activity;
		this.numDetailListEntity = numDetailListEntity;
	}

	/**
	 * There are always exactly five rows: a header at 0, then four title/value rows. The entity
	 * must be non-null, because every row reads from it.
	 */
	public int getCount() {
		return 5;
	}

	/**
	 * No row object is exposed; getView reads the entity directly, so getItemAtPosition on this
	 * list yields null.
	 */
	public Object getItem(int position) {
		return null;

	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Each branch inflates a fresh view in place of convertView. Row 0 uses the header layout
		// and rows 1–4 share one title/value layout; for example, position 2 shows the second
		// hotline title over getNum2().
		if (position == 0) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_detail_list_item_top, null);
			TextView detail_name = (TextView) convertView.findViewById(R.id.detail_name);
			final ImageView detail_img = (ImageView) convertView.findViewById(R.id.detail_img);
			detail_name.setText(numDetailListEntity.getName());
			ImageLoadUtil.loadNetImage(numDetailListEntity.getImgurl(), detail_img,
					new SimpleImageLoadingListener() {
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// The bitmap is set only on a non-null result, so a failed load keeps
							// whatever the layout already shows in the ImageView.
							if (loadedImage != null) {
								detail_img.setImageBitmap(loadedImage);
							}
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
		} else if (position == 1) {
			convertView = LayoutInflater.from(activity)
					.inflate(R.layout.phonenum_detail_list_item2, null);
			TextView detail_title = (TextView) convertView
					.findViewById(R.id.detail_title2);
			TextView detail_msg = (TextView) convertView.findViewById(R.id.detail_msg2);
			detail_title.setText("市长热线1");
			detail_msg.setText(numDetailListEntity.getNum());
		} else if (position == 2) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_detail_list_item2, null);
			TextView detail_title = (TextView) convertView
					.findViewById(R.id.detail_title2);
			TextView detail_msg = (TextView) convertView.findViewById(R.id.detail_msg2);
			detail_title.setText("市长热线2");
			detail_msg.setText(numDetailListEntity.getNum2());
		} else if (position == 3) {
			convertView = LayoutInflater.from(activity)
					.inflate(R.layout.phonenum_detail_list_item2, null);
			TextView detail_title = (TextView) convertView
					.findViewById(R.id.detail_title2);
			TextView detail_msg = (TextView) convertView.findViewById(R.id.detail_msg2);
			detail_title.setText("网址");
			detail_msg.setText(numDetailListEntity.getUrl());
		} else if (position == 4) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_detail_list_item2, null);
			TextView detail_title = (TextView) convertView
					.findViewById(R.id.detail_title2);
			TextView detail_msg = (TextView) convertView.findViewById(R.id.detail_msg2);
			detail_title.setText("简介");
			detail_msg.setText(numDetailListEntity.getDetail());
			// Only the description row gets a 16sp text size, set after its text; the other rows
			// keep the layout's size.
			detail_msg.setTextSize(16f);
		}
		return convertView;
	}
}
