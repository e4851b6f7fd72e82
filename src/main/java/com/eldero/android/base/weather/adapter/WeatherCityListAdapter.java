/*
 * Lists the cities that can be added, each row with its name and an add button. Pressing add
 * copies the row's id and name into a new WeatherCityEntity with empty temperatures and picture
 * URL. It stores that entity in the cityedit table and sends message 0 to the caller's handler.
 * updateListView swaps in a new list, for example a filtered result, and redraws.
 */
package com.eldero.android.base.weather.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.base.weather.model.WeatherDbManager;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

public class WeatherCityListAdapter extends BaseAdapter {
	private Activity activity;
	private Handler handler;
	private ArrayList<WeatherCityEntity> cityList;

	public WeatherCityListAdapter(Activity activity, Handler handler, ArrayList<WeatherCityEntity> cityList) {
		super();
		this.activity = activity;
		this.handler = handler;
		this.cityList = cityList;
	}

	/**
	 * Keeps the given list by reference and does not copy it. Later changes the caller makes to
	 * that list show up on the next redraw.
	 */
	public void updateListView(ArrayList<WeatherCityEntity> list) {
		this.cityList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is ignored.
		View view = LayoutInflater.from(activity).inflate(R.layout.weather_city_list_item,
				null);
		TextView city_name = (TextView) view.findViewById(R.id.city_name_list);
		ImageView city_add = (ImageView) view.findViewById(R.id.item_add);
		city_name.setText(cityList.get(position).getCityName());
		city_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler gets message 0 here, while the grid adapter's delete sends 1. One
				// handler can tell the two events apart by this number.
				WeatherDbManager cityService = new WeatherDbManager(activity);
				WeatherCityEntity entity=new WeatherCityEntity();
				entity.setCityid(cityList.get(position).getCityid());
				entity.setCityName(cityList.get(position).getCityName());
				entity.setMaxtemp("");
				entity.setMintemp("");
				entity.setPicurl("");
				cityService.insertCity2db(entity);
				handler.sendEmptyMessage(0);
			}
		});
		return view;
	}

}
