/*
 * Hosts a sliding-menu screen: a center content fragment plus a left menu, a right menu or both,
 * chosen by BaseConfig.SLIDE_MODE. Subclasses supply the fragments by overriding the three init
 * hooks. switchContent later swaps the center fragment and closes any open menu.
 */
package com.eldero.android.base.baseframe.sidemenu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.android.thirdgit.slideMenu.SlidingMenu;
import com.eldero.android.thirdgit.slideMenu.app.SlidingFragmentActivity;

public class SlideMenuActivity extends SlidingFragmentActivity {
	private Fragment myFragment;
	public SlidingMenu slidingMenu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which initView calls, since window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Publishes this activity through the static BaseActivity.context field, replacing
		// whatever activity set it last.
		BaseActivity.context = this;
		initView(savedInstanceState);
	}

	public void initView(Bundle savedInstanceState) {
		// set the Above View
		setContentView(R.layout.slidemenu_frame_center);
		// set the Behind View
		setBehindContentView(R.layout.slidemenu_frame_left);
		// customize the SlidingMenu
		slidingMenu = getSlidingMenu();
		slidingMenu.setSlidingEnabled(true);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setBehindScrollScale(0.0f);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setTouchModeAbove(0);
		
		//模板1：一级页面由左中两个页面组成
		//模板2：一级页面由中右两个页面组成
		//模板3：一级页面由三个页面组成
		slidingMenu.setShadowDrawable(R.drawable.home_slid_shadow);
		// Mode 2 swaps the shadow set just above for the right-hand one, while mode 3 keeps it for
		// the left menu and adds a separate right shadow. Any other mode value places no menu
		// fragment.
		if (BaseConfig.SLIDE_MODE == 1) {
			slidingMenu.setMode(SlidingMenu.LEFT);
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.menu_fram, initLeftFragment()).commit();
		}else if(BaseConfig.SLIDE_MODE == 2){
			slidingMenu.setMode(SlidingMenu.RIGHT);
			slidingMenu.setShadowDrawable(R.drawable.home_slid_shadow_right);
			slidingMenu.setSecondaryMenu(R.layout.slidemenu_frame_right);
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.menu_frame2, initRightFragment()).commit();
		}else if(BaseConfig.SLIDE_MODE == 3){
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			slidingMenu.setSecondaryMenu(R.layout.slidemenu_frame_right);
			slidingMenu.setSecondaryShadowDrawable(R.drawable.home_slid_shadow_right);
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.menu_fram, initLeftFragment()).commit();
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.menu_frame2, initRightFragment()).commit();
		}
		// set the Above View Fragment
		myFragment = initCenterFragment();
		// A subclass can return null from initCenterFragment to skip placing center content, and
		// then the content is not shown.
		if(myFragment!=null){
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_fram, myFragment).commit();
			showContent();
		}
	}

	/**
	 * These hooks return no fragment here. A subclass overrides the one its slide mode places:
	 * left for modes 1 and 3, right for modes 2 and 3.
	 */
	public Fragment initLeftFragment() {
		return null;
	}
	public Fragment initRightFragment() {
		return null;
	}
	
	public Fragment initCenterFragment() {
		return new SlideMainFragment();
	}
	
	/**
	 * Uses replace rather than add, so the previous fragment in the center container is removed.
	 * myFragment keeps the current one.
	 */
	public void switchContent(Fragment fragment) {
		myFragment = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fram, myFragment).commit();
		getSlidingMenu().showContent();
	}

}
