package com.eldero.android.base.classifyList.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 分级分类宫格适配器: each column shows its picture and its name.
 */
public class ClassifyLevelAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ClassifyEntity> list = new ArrayList<ClassifyEntity>();

	public ClassifyLevelAdapter(Activity activity, ArrayList<ClassifyEntity> list) {
		this.activity = activity;
		// Kept by reference, so the caller's later changes show after notifyDataSetChanged.
		this.list = list;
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.classify_level_item, null);
		}
		ClassifyEntity entity = list.get(position);
		TextView nameTxt = ViewHolderUtil.get(convertView, R.id.classify_level_item_name);
		ImageView image = ViewHolderUtil.get(convertView, R.id.classify_level_item_image);
		nameTxt.setText(entity.getResourceName());
		image.setImageResource(R.drawable.classify_item_image_default);
		String imgUrl = entity.getCateimgUrl();
		if (imgUrl != null && !"".equals(imgUrl)) {
			ImageLoadUtil.loadNetImage(imgUrl, image, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if (loadedImage != null) {
						((ImageView) view).setImageBitmap(loadedImage);
					}
				}
			});
		}
		return convertView;
	}
}
