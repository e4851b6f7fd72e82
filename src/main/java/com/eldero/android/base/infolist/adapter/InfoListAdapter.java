/*
 * Binds article rows for a list. notifyChanged swaps in a new list and refreshes, and getView
 * fills a recycled row from one entity: it colours the title by the read flag, formats an
 * epoch-millisecond time and shows or hides the picture.
 */
package com.eldero.android.base.infolist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;
import com.eldero.util.TimeConvertUtil;
import com.eldero.util.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 信息列表适配器: title, summary, source and time of each item, with its first picture when it has
 * one. A read item shows its title in the read colour.
 */
public class InfoListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The empty list set here is always replaced by the constructor's argument.
	 */
	private ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();

	public InfoListAdapter(ArrayList<InfoListEntity> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Takes the given list itself, not a copy.
	 */
	public void notifyChanged(ArrayList<InfoListEntity> changelist) {
		// The caller's later edits to changelist show on the next refresh, since the adapter reads
		// from that list directly.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.infolist_item, null);
		}
		InfoListEntity entity = list.get(position);
		TextView titleTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_title);
		TextView subTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_subtext);
		TextView sourceTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_source);
		TextView timeTxt = ViewHolderUtil.get(convertView, R.id.infolist_item_time);
		ImageView image = ViewHolderUtil.get(convertView, R.id.infolist_item_image);

		titleTxt.setText(entity.getInfotitle());
		// The colour is chosen on every bind, so marking an entity read and refreshing recolours
		// its row.
		titleTxt.setTextColor(context.getResources().getColor(
				entity.isRead() ? R.color.infolist_title_read : R.color.infolist_title));
		subTxt.setText(entity.getTitleSubtext());
		sourceTxt.setText(entity.getSource());
		String time = entity.getTime();
		// A non-empty time must be epoch milliseconds in digits, or Long.parseLong throws
		// NumberFormatException; a null or empty time is shown as it is.
		if (time != null && !"".equals(time)) {
			time = TimeConvertUtil.formatDate1(Long.parseLong(time));
		}
		timeTxt.setText(time);

		// 多图时取第一张
		String imageUrl = entity.getImageurl();
		if (imageUrl != null && !"".equals(imageUrl)) {
			image.setVisibility(View.VISIBLE);
			image.setImageResource(R.drawable.infolist_item_image_default);
			// Only the first of several comma-separated addresses is loaded: "a.jpg,b.jpg" loads
			// "a.jpg". The default is set first, so a recycled row does not show a stale picture.
			ImageLoadUtil.loadNetImage(imageUrl.split(",")[0], image, null);
		} else {
			// Rows without a picture hide the image view, so it takes up no space.
			image.setVisibility(View.GONE);
		}
		return convertView;
	}
}
