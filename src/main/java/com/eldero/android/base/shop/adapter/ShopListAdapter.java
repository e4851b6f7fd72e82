/*
 * List adapter that turns each ShopListEntity into a recycled shop_list_item row. Each row's child
 * views are looked up once and kept in a ViewHolder stored as the row's tag. Later calls only
 * refill text and start an image load for the row's picture.
 */
package com.eldero.android.base.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.shop.model.ShopListEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;

import java.util.ArrayList;

/**
 * Rows of the goods list: picture, title, summary, price, the old price struck through, and how
 * many have bought it. It shows the list object it is given, so changes to that list show after
 * notifyDataSetChanged.
 */
public class ShopListAdapter extends BaseAdapter {

	private ArrayList<ShopListEntity> shoplist;
	private Context context;

	/**
	 * Keeps a reference to the caller's list and does not copy it, so the caller owns the list and
	 * must call notifyDataSetChanged after changing it.
	 */
	public ShopListAdapter(ArrayList<ShopListEntity> shoplist, Context context) {
		this.shoplist = shoplist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return shoplist.size();
	}

	@Override
	public Object getItem(int position) {
		return shoplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when the list has none to recycle; otherwise the holder saved
		// in the tag gives back the same child views without another findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_list_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.shop_img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subtext = (TextView) convertView.findViewById(R.id.subtext);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			// The strike-through flag is set on the view's Paint once at inflation; the flag stays
			// with the view when it is recycled, so it is not set again on reuse.
			holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopListEntity entity = shoplist.get(position);
		holder.title.setText(entity.getTitle());
		holder.subtext.setText(entity.getSubtext());
		holder.price.setText("¥" + entity.getPrice());
		// An empty old price gives an empty line instead of a lone "¥"; for example "" shows
		// nothing and "9.9" shows "¥9.9".
		holder.oldprice.setText("".equals(entity.getOldprice()) ? "" : "¥" + entity.getOldprice());
		// The count is shown as given plus a fixed suffix, for example "12" shows "12人已购买".
		holder.number.setText(entity.getNumber() + "人已购买");
		// Clears the picture left over from the row's previous use, so the recycled row does not
		// show another item's image while the new one loads.
		holder.img.setImageDrawable(null);
		ImageLoadUtil.loadNetImage(entity.getPicture(), holder.img, null);
		return convertView;
	}

	private class ViewHolder {
		private ImageView img;
		private TextView title, subtext, price, oldprice, number;
	}
}
