/*
 * Shows one city's weather in a pull-to-refresh list. getWhichFragment stores the city in the
 * fragment's arguments. onCreateView reads the city's id and name, binds the list, builds the
 * handler and the service, and then requests the weather. The handler ends the refresh indicator
 * on every message. On a WEATHERINFO result it installs a new adapter, and on message 0 it
 * requests again; a pull on the list also requests again.
 */
package com.eldero.android.base.weather.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.base.weather.adapter.WeatherWhichCityAdapter;
import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.base.weather.model.WeatherEntity;
import com.eldero.android.base.weather.model.WeatherService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.pullToRefresh.PushRefreshListView;

@SuppressLint("HandlerLeak")
public class WeatherWhichCity extends Fragment implements PushRefreshListView.OnRefreshListener {
	private PushRefreshListView pulllistview;
	private WeatherService weatherService;
	private WeatherEntity weatherInfo;
	private WeatherWhichCityAdapter whichCityAdapter;
	private Handler handler;
	/**
	 * Passing the city as a Parcelable argument lets it be read again when the pager recreates the
	 * fragment.
	 */
	public static WeatherWhichCity getWhichFragment(WeatherCityEntity cityInfo) {
		WeatherWhichCity whichCity = new WeatherWhichCity();
		Bundle bundle = new Bundle();
		bundle.putParcelable("cityInfo", cityInfo);
		whichCity.setArguments(bundle);
		return whichCity;
	}
	private WeatherCityEntity cityInfo;
	private View root;
	private String citycode="",cityname="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		cityInfo = getArguments().getParcelable("cityInfo");
		citycode = cityInfo.getCityid();
		cityname = cityInfo.getCityName();
		root = inflater.inflate(R.layout.weather_classify_fragment_item,container, false);
		findViewById();
		initView();
		// Must come after initView, which creates the service this call uses.
		requestData();
		return root;
	}

	private void findViewById() {
		pulllistview = (PushRefreshListView) root.findViewById(R.id.pulllist);
		pulllistview.setonRefreshListener(this);
		pulllistview.lastUpdatedTextView.setTextColor(Color.WHITE);
	}

	public void initView() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Called first so the refresh indicator stops on any message, including message 0.
				pulllistview.onRefreshComplete();
				if (msg.what == WeatherService.WEATHERINFO) {
					weatherInfo = (WeatherEntity) msg.obj;
					// The adapter is given this handler, so a message 0 posted through it runs the
					// request again.
					whichCityAdapter = new WeatherWhichCityAdapter(getActivity(), weatherInfo, handler);
					pulllistview.setAdapter(whichCityAdapter);
				}else if (msg.what==0) {
					requestData();
				}
			}
		};
		weatherService = new WeatherService(getActivity(),handler);
	}

	private void requestData() {
		weatherService.requestWeatherInfo(citycode,cityname);
	}

	@Override
	public void onRefresh() {
		requestData();
	}
}
