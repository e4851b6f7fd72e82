/*
 * Builds one list of rows from a WeatherEntity: row 0 always uses the now layout, and every later
 * row uses one shared row layout. The constructor flattens coming days, air quality and indexes,
 * in that order, into rows. getView sends position 0 to getNowView and fills the others by the row
 * object's class. The join helper builds all multi-part text so that missing parts leave no extra
 * spaces.
 */
package com.eldero.android.base.weather.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.weather.model.WeatherAirIndexEntity;
import com.eldero.android.base.weather.model.WeatherEntity;
import com.eldero.android.base.weather.model.WeatherFutureEntity;
import com.eldero.android.base.weather.model.WeatherIndexEntity;
import com.eldero.android.base.weather.model.WeatherSkEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * One city's weather page: the current conditions first, then one row for each coming day, the
 * air quality when the answer held it, and one row for each index. Without current conditions
 * the page is a single row that asks the handler (what 0) to load again when tapped.
 */
public class WeatherWhichCityAdapter extends BaseAdapter {
	/**
	 * Two view types keep the recycler from handing a now view to a row position or the reverse;
	 * otherwise findViewById would return null for the other layout's ids.
	 */
	private static final int TYPE_NOW = 0, TYPE_ROW = 1;
	private Activity activity;
	private Handler handler;
	private WeatherSkEntity sk;
	/** rows after the first: WeatherFutureEntity, WeatherAirIndexEntity or WeatherIndexEntity */
	private ArrayList<Object> rows = new ArrayList<Object>();

	/**
	 * A null weatherEntity leaves sk null and rows empty, so the list shows only the reload row.
	 */
	public WeatherWhichCityAdapter(Activity activity, WeatherEntity weatherEntity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		if (weatherEntity != null) {
			sk = weatherEntity.getSkEntity();
			if (weatherEntity.getFutureEntities() != null) {
				rows.addAll(weatherEntity.getFutureEntities());
			}
			// The air row is added only when the entity reports air data and actually holds it;
			// for example, with 3 days, air and 5 indexes, rows holds 9 objects.
			if (weatherEntity.isHasAirindex() && weatherEntity.getAirIndexEntity() != null) {
				rows.add(weatherEntity.getAirIndexEntity());
			}
			if (weatherEntity.getIndexEntities() != null) {
				rows.addAll(weatherEntity.getIndexEntities());
			}
		}
	}

	/** Shows the weather picture at picurl in imageView, which stays hidden until it has loaded. */
	public static void setWeatherPic(final ImageView imageView, String picurl) {
		// Only onLoadingComplete is overridden, so a failed load never shows the view; callers
		// hide it first so it stays hidden in that case.
		ImageLoadUtil.loadNetImage(picurl, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// A completed load without a bitmap keeps the view hidden rather than showing an
				// empty frame.
				imageView.setVisibility(loadedImage != null ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public int getCount() {
		// Without current conditions only the first row is counted, even if rows is filled; with
		// them the count is 1 plus rows, for example 1 + 9 = 10.
		return 1 + (sk == null ? 0 : rows.size());
	}

	@Override
	public Object getItem(int position) {
		// Position 0 returns sk, which may be null; later positions shift by one into rows.
		return position == 0 ? sk : rows.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_NOW : TYPE_ROW;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 0 is the only position that ever gets the now layout, matching getItemViewType.
		if (position == 0) {
			return getNowView(convertView);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.weather_which_city_row, null);
		}
		ImageView pic = (ImageView) convertView.findViewById(R.id.row_pic);
		TextView title = (TextView) convertView.findViewById(R.id.row_title);
		TextView text = (TextView) convertView.findViewById(R.id.row_text);
		// Hidden first because a recycled row may have shown a day's picture; air and index rows
		// never show one.
		pic.setVisibility(View.GONE);
		Object row = rows.get(position - 1);
		// The last branch casts without checking, so rows must hold only the three types the
		// constructor adds.
		if (row instanceof WeatherFutureEntity) {
			WeatherFutureEntity future = (WeatherFutureEntity) row;
			title.setText(join(future.getDate(), future.getWeek()));
			text.setText(join(future.getWeather(), future.getTemperature(), future.getWind()));
			if (future.getDaypicurl() != null && !"".equals(future.getDaypicurl())) {
				setWeatherPic(pic, future.getDaypicurl());
			}
		} else if (row instanceof WeatherAirIndexEntity) {
			WeatherAirIndexEntity air = (WeatherAirIndexEntity) row;
			title.setText(join("空气质量", air.getIndex()));
			// Missing PM values are left out instead of showing "PM2.5 null"; for example advice
			// "良", pm25 "40" and no pm10 give "良 PM2.5 40".
			text.setText(join(air.getAdvice(), air.getPm25() == null ? null : "PM2.5 " + air.getPm25(),
					air.getPm10() == null ? null : "PM10 " + air.getPm10()));
		} else {
			WeatherIndexEntity index = (WeatherIndexEntity) row;
			title.setText(join(index.getTitle(), index.getZs()));
			text.setText(index.getDes());
		}
		return convertView;
	}

	private View getNowView(View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.weather_which_city_now, null);
		}
		TextView temp = (TextView) convertView.findViewById(R.id.which_temp);
		TextView weather = (TextView) convertView.findViewById(R.id.which_weather);
		TextView detail = (TextView) convertView.findViewById(R.id.which_detail);
		ImageView pic = (ImageView) convertView.findViewById(R.id.which_pic);
		pic.setVisibility(View.GONE);
		// With no current conditions, the whole row becomes a button that sends empty message 0 to
		// the handler.
		if (sk == null) {
			temp.setText("");
			weather.setText("暂无天气数据，点击重新加载");
			detail.setText("");
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(0);
				}
			});
		} else {
			// A null temperature shows nothing instead of "null℃"; "25" shows "25℃".
			temp.setText(sk.getTemp() == null ? "" : sk.getTemp() + "℃");
			weather.setText(join(sk.getWeather(), sk.getWind()));
			detail.setText(join(sk.getDate(), sk.getWeek(), sk.getPm() == null ? null : "PM2.5 " + sk.getPm(),
					sk.getTime() == null ? null : sk.getTime() + "发布"));
			if (sk.getDaypicurl() != null && !"".equals(sk.getDaypicurl())) {
				setWeatherPic(pic, sk.getDaypicurl());
			}
			// Clears a reload listener this view may still carry from the no-data state, so a page
			// with data no longer sends reload messages when tapped.
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}
		return convertView;
	}

	/** The non-empty parts, separated by a space. */
	private static String join(String... parts) {
		// Null and "" parts are skipped, and a space is added only between kept parts, so
		// join("晴", null, "北风3级") gives "晴 北风3级" and join(null, "") gives "".
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null && !"".equals(part)) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(part);
			}
		}
		return sb.toString();
	}
}
