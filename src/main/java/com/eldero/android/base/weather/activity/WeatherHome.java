/*
 * Shows the weather of every saved city as pages of a ViewPager, one WeatherWhichCity fragment per
 * city, with the title naming the city on screen. chagePager reads the saved cities into the
 * static cityEntities, rebuilds the pager adapter and returns to the remembered position. It runs
 * once on creation and again whenever the static handler receives 0 or 1 from WeatherAddCity.
 * Tapping the title opens WeatherAddCity. When the host is HomeSlideActivity, the back and
 * settings buttons open its menus.
 */
package com.eldero.android.base.weather.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.platform.activity.R;
import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.base.weather.model.WeatherDbManager;

import java.util.ArrayList;

public class WeatherHome extends Fragment implements View.OnClickListener {
	private View view;
	private ViewPager viewPager;
	/**
	 * The page to show after the next rebuild; page swipes and handler message 1 set it.
	 */
	private int position = 0;
	private FragmentStatePagerAdapter adapter;
	private Fragment fragment;
	private TextView weather_title;
	private Button backbtn,setbtn;
	/**
	 * Static so that WeatherAddCity can post to the live instance; each run of initView replaces
	 * it.
	 */
	public static Handler handler;
	/**
	 * The saved cities as chagePager last read them; the title and the pager adapter both index
	 * into this list.
	 */
	public static ArrayList<WeatherCityEntity> cityEntities;
	public static ImageSwitcher weather_bg;

	public static String resourceid = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(com.eldero.android.injgl.jmportal.activity.R.layout.weather_home, null);
		findViewById();
		initView();
		return view;
	}

	@SuppressLint("NewApi")
	private void findViewById() {
		viewPager = (ViewPager) view.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.pager);
		weather_title = (TextView) view.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.weather_title);
		weather_bg = (ImageSwitcher) view.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.weather_bg);
		backbtn = (Button) view.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.weather_backbtn);
		setbtn = (Button) view.findViewById(com.eldero.android.injgl.jmportal.activity.R.id.weather_setbtn);
		// getArguments must return a Bundle here; if the key is missing, the value is an empty
		// string.
		resourceid = getArguments().getString("resourceid", "");
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// what 1 carries a page index in arg1; what 0 (WeatherAddCity) means the saved
				// cities changed. Other codes are ignored.
				if (msg.what == 1) {
					position = msg.arg1;
					chagePager();
				} else if (msg.what == 0) {
					chagePager();
				}
			}
		};
		backbtn.setOnClickListener(this);
		setbtn.setOnClickListener(this);
		weather_title.setOnClickListener(this);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// The factory makes the ImageViews the switcher alternates between, and CENTER_CROP fills
		// the background area with each image.
		weather_bg.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView imageView = new ImageView(getActivity());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				return imageView;
			}

		});
		// The first load runs only after the handler and the listeners exist.
		chagePager();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void chagePager() {
		WeatherDbManager cityService = new WeatherDbManager(getActivity());
		cityEntities = cityService.getMyCitys();
		// The title starts with the first saved city, so at least one city must be stored;
		// onPageSelected updates the title after that.
		weather_title.setText(cityEntities.get(0).getCityName() +"天气");
		weather_bg.setImageResource(com.eldero.android.injgl.jmportal.activity.R.drawable.weather_2);
		// A new adapter each time makes the pager drop its old pages and build new ones from the
		// cityEntities just read.
		adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
        // Returns to the remembered page, which a handler message 1 may have just set.
        viewPager.setCurrentItem(position);
	}
	
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		// The scroll offset recorded for the current gesture; zero means no movement was reported.
		int max = 0;

		@Override
		public void onPageSelected(int page) {
			position = page;
			weather_title.setText(cityEntities.get(position).getCityName() +"天气");
			weather_bg.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
							R.anim.imageswitcher_enter));
			weather_bg.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
							R.anim.imageswitcher_out));
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Once max is non-zero it is kept until the pager goes idle. While it is zero, each
			// reading replaces it with the larger of zero and the offset. Dragging right on page 0
			// reports offsets of 0, so max stays 0.
			if (max == 0) {
				max = max > positionOffsetPixels ? max : positionOffsetPixels;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// At idle, a gesture that reported no movement while on page 0 acts as a back
				// press, opening the menu or finishing the activity. A drag toward page 1 that
				// reports, say, 120 pixels sets max to 120, and nothing happens. The check is
				// skipped when the pager holds exactly one child view.
				if (max == 0
						&& viewPager.getCurrentItem() == 0
						&& viewPager.getChildCount() != 1) {
					backbtn.performClick();
				}
				// Resets max for the next gesture.
				max = 0;
			}
		}
	};

	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page receives its city through the fragment's arguments. The field keeps the
			// page created most recently, which need not be the one on screen.
			fragment = WeatherWhichCity.getWhichFragment(cityEntities.get(position));
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return cityEntities.size();
		}
	}

	@Override
	public void onClick(View view) {
		// The title opens the city list. In another host than HomeSlideActivity the back button
		// closes the page.
		if (view.getId() == com.eldero.android.injgl.jmportal.activity.R.id.weather_title) {
			startActivity(new Intent(getActivity(), WeatherAddCity.class));
			getActivity().overridePendingTransition(R.anim.activity_in, 0);
			return;
		}
		if (!(getActivity() instanceof HomeSlideActivity)) {
			if (view.getId() == com.eldero.android.injgl.jmportal.activity.R.id.weather_backbtn) {
				getActivity().finish();
			}
			return;
		}
		HomeSlideActivity homeActivity = (HomeSlideActivity) getActivity();
		switch (view.getId()) {
		// Inside HomeSlideActivity, the back and settings buttons open its primary and secondary
		// menus.
		case com.eldero.android.injgl.jmportal.activity.R.id.weather_backbtn:
			homeActivity.showMenu();
			break;

		case com.eldero.android.injgl.jmportal.activity.R.id.weather_setbtn:
			homeActivity.showSecondaryMenu();
			break;

		default:
			break;
		}
	}

}
