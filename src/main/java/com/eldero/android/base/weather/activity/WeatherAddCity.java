/*
 * Lets the user search a list of cities and save one, or pick a saved city from a grid. The grid
 * and the search list share one screen. Typing filters cityList into filterDateList and shows the
 * list. The close icon, a grid reload or a handler refresh switch back to the grid. Tapping a list
 * row stores that city through WeatherDbManager and posts to this activity's handler, which
 * reloads the grid and tells WeatherHome's static handler that the saved cities changed. Tapping a
 * grid cell sends its index to WeatherHome and closes this activity.
 */
package com.eldero.android.base.weather.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.weather.adapter.WeatherCityGridAdapter;
import com.eldero.android.base.weather.adapter.WeatherCityListAdapter;
import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.base.weather.model.WeatherDbManager;
import com.eldero.android.base.weather.model.WeatherService;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.OtherUtil;
import com.eldero.view.MyToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WeatherAddCity extends BaseActivity {

	private EditText search_et;
	private Button addcity_close;
	private ImageView close_city;
	private ListView cityListView;
	private GridView cityGridView;
	/**
	 * Given to WeatherService and to both adapters; initView defines the message codes it handles.
	 */
	private Handler handler;
	private WeatherService weatherService;
	private WeatherCityListAdapter cityListAdapter;
	private WeatherCityGridAdapter addCityAdapter;
	// 已添加城市的list
	private ArrayList<WeatherCityEntity> addCityList = new ArrayList<WeatherCityEntity>();
	// 城市列表
	private ArrayList<WeatherCityEntity> cityList = new ArrayList<WeatherCityEntity>();
	// 过滤之后的list
	private ArrayList<WeatherCityEntity> filterDateList = new ArrayList<WeatherCityEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_addcity);
		// The views must be bound before initView, which attaches adapters and listeners to them.
		findViewById();
		initView();
	}

	private void findViewById() {
		close_city = (ImageView) findViewById(R.id.close_city);
		addcity_close = (Button) findViewById(R.id.addcity_close);
		search_et = (EditText) findViewById(R.id.search_et);
		cityListView = (ListView) findViewById(R.id.city_list);
		cityGridView = (GridView) findViewById(R.id.city_grid);
		cityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); //--- 去除点击时，阴影的方法
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message codes: CITY reloads the list from the service, 111 carries a fresh city
				// list in obj, 0 (an addition) and 1 mean the saved cities changed. 111 replaces
				// the cityList reference only; the list adapter keeps whatever list it was last given.
				if (msg.what == WeatherService.CITY) {
					weatherService.getCityList();
				} else if (msg.what == 111) {
					cityList = (ArrayList<WeatherCityEntity>) msg.obj;
				}else if (msg.what==1 || msg.what==0) {
					initAddCity();
					cityListView.setVisibility(View.GONE);
					cityGridView.setVisibility(View.VISIBLE);
					WeatherHome.handler.sendEmptyMessage(0);
				}
			}
		};
		// Created after the handler so the service receives the handler instance built just above.
		weatherService = new WeatherService(this, handler);
		getCity();
		// Orders the cities by first letter. Collections.sort is stable, so cities with the same
		// first letter keep their previous order.
		Collections.sort(cityList, new PinyinComparator());
		// The adapter starts out showing cityList; filterData later hands it filterDateList
		// instead.
		cityListAdapter = new WeatherCityListAdapter(WeatherAddCity.this,handler,cityList);
		cityListView.setAdapter(cityListAdapter);
		initAddCity();
		addcity_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closes the soft keyboard, then finishes with activity_out as the exit animation
				// and no enter animation for the screen beneath.
				new OtherUtil().closeSoftInput(WeatherAddCity.this);
				WeatherAddCity.this.finish();
				WeatherAddCity.this.overridePendingTransition(0, R.anim.activity_out);
			}
		});

		close_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the visible view switches back to the saved-city grid; the search text is
				// left as it is.
				cityListView.setVisibility(View.GONE);
				cityGridView.setVisibility(View.VISIBLE);
			}
		});

		search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit, including when the box is emptied, which refills the list
				// with every city.
				filterData(s.toString());

				cityListView.setVisibility(View.VISIBLE);
				cityGridView.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
				WeatherDbManager cityService = new  WeatherDbManager(WeatherAddCity.this);
				WeatherCityEntity cityEntity = new WeatherCityEntity();
				// position indexes filterDateList, the list filterData last gave the adapter. Only
				// the id and name are copied, and the weather fields start empty.
				cityEntity.setCityid(filterDateList.get(position).getCityid());
				cityEntity.setCityName(filterDateList.get(position).getCityName());
				cityEntity.setMaxtemp("");
				cityEntity.setMintemp("");
				cityEntity.setPicurl("");
				// A city id that is already stored is not inserted again; a toast is shown
				// instead.
				if (!cityService.addCityIsExist(filterDateList.get(position)
								.getCityid())) {
					cityService.insertCity2db(cityEntity);
				} else {
					MyToast.getInstance().showToast("此城市已添加过",WeatherAddCity.this);
				}
				// Sent in both branches, so the grid reloads and WeatherHome rebuilds its pages
				// even when nothing was inserted.
				handler.sendEmptyMessage(1);
			}
		});
		
		cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// arg1 carries the grid position. WeatherHome reads the same getMyCitys list, so
				// it uses this index directly as its page number.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				WeatherHome.handler.sendMessage(msg);
				finish();
			}
		});
	}

	/**
	 * Starts both service calls, getCityList first and then requestCity. cityList itself is only
	 * replaced when the handler receives message 111.
	 */
	private void getCity() {
		weatherService.getCityList();
		weatherService.requestCity();
	}

	private void initAddCity() {
		// Reads the saved cities from the database again on each call and sets a new grid adapter
		// rather than updating the old one.
		WeatherDbManager cityService = new WeatherDbManager(this);
		addCityList = cityService.getMyCitys();
		addCityAdapter = new WeatherCityGridAdapter(WeatherAddCity.this,addCityList,handler);
		cityGridView.setAdapter(addCityAdapter);
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		// filterDateList is cleared and refilled, not replaced, so the same instance is handed to
		// updateListView each time.
		filterDateList.clear();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList.addAll(cityList);
		} else {
			// Matching is case-sensitive. An entry passes if its acronym equals the input, its
			// name contains the input anywhere, or its spell name starts with it. With input "ab",
			// a city whose acronym is "abc" still passes if its spell name begins with "ab".
			for (WeatherCityEntity entity : cityList) {
				String name = entity.getCityName();
				if (entity.getAcronym().equals(filterStr.toString())
						|| name.indexOf(filterStr.toString()) != -1
						|| entity.getSpellName().startsWith(filterStr.toString())) {
					filterDateList.add(entity);
				}
			}
		}
		Collections.sort(filterDateList, new PinyinComparator());
		cityListAdapter.updateListView(filterDateList);
	}

	/**
	 * Compares getFirstletter values with String.compareTo, so only the first letters decide the
	 * order and nothing breaks ties.
	 */
	class PinyinComparator implements Comparator<WeatherCityEntity> {
		@Override
		public int compare(WeatherCityEntity o1, WeatherCityEntity o2) {
			return o1.getFirstletter().compareTo(o2.getFirstletter());
		}
	}
}
