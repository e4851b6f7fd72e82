/*
 * Fills a list with the user's saved delivery addresses, numbered from 1. The entry whose default
 * flag is "1" is coloured top_bg_color and the rest art_time_color. Drawing the default row also
 * writes its name, phone, place and postcode to the "hongze" preferences under the default_* keys.
 * ShopSubmit reads these keys when it submits an order, so the stored default is only updated once
 * that row has been shown.
 */
package com.eldero.android.base.shop.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.base.shop.model.ShopPlaceEntity;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

public class ShopPlacemangeAdapter extends BaseAdapter {
	private ArrayList<ShopPlaceEntity> shopplacelist;
      private Activity activity;
    private 	SharedPreferences sharedPreferences;
	
	public ShopPlacemangeAdapter(ArrayList<ShopPlaceEntity> shopplacelist,Activity activity){
		this.activity=activity;
		this.shopplacelist=shopplacelist;
		sharedPreferences=activity.getSharedPreferences("hongze", Activity.MODE_PRIVATE);
		
	}
	@Override
	public int getCount() {
		return shopplacelist.size();
	}

	@Override
	public Object getItem(int position) {
		return shopplacelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView, so the holder is never
		// reused.
		View v=LayoutInflater.from(activity).inflate(R.layout.shop_placemanage_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.num=(TextView)v.findViewById(R.id.num);
		viewHolder.name=(TextView)v.findViewById(R.id.name);
		viewHolder.phones=(TextView)v.findViewById(R.id.phones);
		viewHolder.place=(TextView)v.findViewById(R.id.place);
	    // Only the exact string "1" marks the default address.
	    if("1".equals(shopplacelist.get(position).getDefaults())){
			viewHolder.num.setTextColor(activity.getResources().getColor(R.color.top_bg_color));
			viewHolder.name.setTextColor(activity.getResources().getColor(R.color.top_bg_color));
			viewHolder.phones.setTextColor(activity.getResources().getColor(R.color.top_bg_color));
			viewHolder.place.setTextColor(activity.getResources().getColor(R.color.top_bg_color));
			// Four separate synchronous commits. If more than one entry is flagged "1", the last
			// one drawn decides what ShopSubmit sends.
			sharedPreferences.edit().putString("default_name", shopplacelist.get(position).getName()).commit();
			sharedPreferences.edit().putString("default_phone", shopplacelist.get(position).getPhone()).commit();
			sharedPreferences.edit().putString("default_place", shopplacelist.get(position).getPlace()).commit();
			sharedPreferences.edit().putString("default_postcode", shopplacelist.get(position).getPostcode()).commit();
		}else{
			viewHolder.num.setTextColor(activity.getResources().getColor(R.color.art_time_color));
			viewHolder.name.setTextColor(activity.getResources().getColor(R.color.art_time_color));
			viewHolder.phones.setTextColor(activity.getResources().getColor(R.color.art_time_color));
			viewHolder.place.setTextColor(activity.getResources().getColor(R.color.art_time_color));
		}
		
		// Display numbers are 1-based: position 0 shows "1".
		viewHolder.num.setText(String.valueOf(position+1));
		viewHolder.name.setText(shopplacelist.get(position).getName());
		viewHolder.phones.setText(shopplacelist.get(position).getPhone());
		viewHolder.place.setText(shopplacelist.get(position).getPlace());
		return v;
	}
   private class ViewHolder{
	private TextView num,name,phones,place;
   }
}
