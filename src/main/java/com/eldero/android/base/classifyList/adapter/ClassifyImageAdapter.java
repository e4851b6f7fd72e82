/*
 * Shared adapter behind the classify grids and lists. Subclasses pass an item layout and the ids
 * of its name and image views. getView inflates that layout only when there is no recycled row,
 * sets the resource name, resets the picture to a default and loads the category image when an
 * address is present.
 */
package com.eldero.android.base.classifyList.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.ViewHolderUtil;

import java.util.ArrayList;

/**
 * What ClassifyLevelAdapter and ClassifyMultAdapter share: each column shows its picture and its
 * name, in the item layout and views the subclass names.
 */
abstract class ClassifyImageAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * The empty list set here is always replaced by the constructor's argument.
	 */
	private ArrayList<ClassifyEntity> list = new ArrayList<ClassifyEntity>();
	/**
	 * The layout resource and the view ids inside it are fixed per subclass; the ids must exist in
	 * that layout for the views to be found.
	 */
	private final int layout;
	private final int nameId;
	private final int imageId;

	ClassifyImageAdapter(Activity activity, ArrayList<ClassifyEntity> list, int layout, int nameId, int imageId) {
		this.activity = activity;
		// Kept by reference, so the caller's later changes show after notifyDataSetChanged.
		this.list = list;
		this.layout = layout;
		this.nameId = nameId;
		this.imageId = imageId;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(layout, null);
		}
		ClassifyEntity entity = list.get(position);
		TextView nameTxt = ViewHolderUtil.get(convertView, nameId);
		ImageView image = ViewHolderUtil.get(convertView, imageId);
		nameTxt.setText(entity.getResourceName());
		// The default goes first, so a reused row does not show the previous item's picture.
		image.setImageResource(R.drawable.classify_item_image_default);
		String imgUrl = entity.getCateimgUrl();
		// A null or empty address keeps the default picture.
		if (imgUrl != null && !"".equals(imgUrl)) {
			ImageLoadUtil.loadNetImage(imgUrl, image, null);
		}
		return convertView;
	}
}
