/*
 * Shows five guide images from assets in a full-screen ViewPager and closes when the user tries to
 * swipe past the last page. The max field links the pager callbacks: onPageScrolled records
 * whether a drag moved, and onPageScrollStateChanged acts at idle only when nothing moved. When it
 * was launched with from "splash" it goes on to HomeSlideActivity; otherwise it just finishes.
 */
package com.eldero.android.application.control.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Window;
import android.view.WindowManager;

import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.application.control.adapter.HelpGuidAdapter;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.injgl.jmportal.activity.R;

public class HelpGuidActivity extends BaseActivity implements OnPageChangeListener {
	/**
	 * 0 means no scroll offset has been seen since the last idle state; the field is reset at
	 * every idle.
	 */
	private int max = 0;
	private ViewPager viewPager;
	private String from;
	
	//guide Images resource
	private String[] imgUrls = new String[] { "assets://feature_guide_0.png",
			"assets://feature_guide_1.png", "assets://feature_guide_2.png",
			"assets://feature_guide_3.png", "assets://feature_guide_4.png" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.product_help_guid);
		findViewById();
		initView();
	}

	/**
	 * find views by view ids
	 */
	private void findViewById() {
		viewPager = (ViewPager) findViewById(R.id.guidePages);
	}

	private void initView() {
		from = getIntent().getStringExtra("from");
		viewPager.setAdapter(new HelpGuidAdapter(this, imgUrls));
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// For example, swiping from page 3 to page 4 reports nonzero offsets, so max is
			// positive at idle and nothing happens. A later drag on page 4 cannot move, the
			// offsets stay 0, and the guide closes.
			if (max == 0) {
				if (viewPager.getCurrentItem() == imgUrls.length - 1) {
					// jump to activity
					if("splash".equals(from)){
						Intent intent = new Intent(this, HomeSlideActivity.class);
						this.startActivity(intent);
						finish();
					}else{
					    finish();
					}
				}
			}
			max = 0;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (max == 0) {
			max = Math.max(max, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int arg0) {
	}
}
