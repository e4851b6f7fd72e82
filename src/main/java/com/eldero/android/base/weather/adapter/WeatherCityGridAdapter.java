/*
 * Shows the user's saved cities as a two-column grid of square tiles, each with the city name, a
 * weather picture or a no-data label, and a delete button. The tile side is worked out once from
 * the screen width when the adapter is built. Deleting a city removes its cityedit row through
 * WeatherDbManager and then sends message 1 to the caller's handler. The adapter's own list is
 * left as it is, so the handler's owner has to reload the list.
 */
package com.eldero.android.base.weather.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.base.weather.model.WeatherDbManager;
import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

public class WeatherCityGridAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<WeatherCityEntity> arrayList;
	private int widht;
	private Handler handler;

	/**
	 * computeGridSize runs last because it needs activity to be set. The activity must already
	 * have a window to measure.
	 */
	public WeatherCityGridAdapter(Activity activity, ArrayList<WeatherCityEntity> arrayList,Handler handler) {
		super();
		this.activity = activity;
		this.arrayList = arrayList;
		this.handler=handler;
		computeGridSize();
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new tile and does not reuse convertView. Every tile therefore
		// starts from the layout's default visibilities, so only one branch of each visibility
		// choice needs setting.
		View view = LayoutInflater.from(activity).inflate(R.layout.weather_addcity_item, null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(widht, widht);
		view.setLayoutParams(params);
		TextView city_name = (TextView) view.findViewById(R.id.city_name);
		ImageView delete_img = (ImageView) view.findViewById(R.id.city_delete_img);
		ImageView item_img = (ImageView) view.findViewById(R.id.item_img);
		TextView item_nodata=(TextView) view.findViewById(R.id.item_nodata);
		// The tile at position 0 never shows a delete button, so the first saved city cannot be
		// removed from this grid.
		if(position==0){
			delete_img.setVisibility(View.GONE);
		}else{
			delete_img.setVisibility(View.VISIBLE);
		}
		String picurl=arrayList.get(position).getPicurl();
		// Both null and empty picurl count as "no picture". A newly added city is stored with
		// picurl "", so it shows the no-data label until a weather parse fills in its picture.
		if(picurl!=null&&!"".equals(picurl)){
			WeatherWhichCityAdapter.setWeatherPic(item_img, picurl);
		}else{
			item_img.setVisibility(View.GONE);
			item_nodata.setVisibility(View.VISIBLE);
		}
		// The listener captures position, so it deletes the city that was at that index when the
		// tile was built.
		delete_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeatherDbManager cityService = new WeatherDbManager(activity);
				cityService.deleteCityById(arrayList.get(position).getCityid());
				handler.sendEmptyMessage(1);
			}
		});
		city_name.setText(arrayList.get(position).getCityName());
		return view;
	}

	/**
	 * 计算每个item项的大小
	 */
	private void computeGridSize() {
		/*-------------------dp to px-----------------------*/
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int phoneWidth = metric.widthPixels;
		int densityDpi = metric.densityDpi;
		// densityDpi / 160 gives pixels per dp. For example, 1080 px wide at 480 dpi gives density
		// 3.0 and a side of (1080 - 135) / 2 = 472.5, which the int cast cuts to 472 px.
		double density = (densityDpi / 160.0);
		/*-------------------dp to px-----------------------*/
		/*每个item的宽高：两列，扣除45dp的间距*/
		widht = (int) ((phoneWidth - 45 * density)/2);
	}
}
