/*
 * Shows the splash screen. onCreate publishes this activity as BaseActivity.context, adds a
 * SplashFragment to the main_fram container, starts a version check tagged "splash" with a
 * progress dialog, and starts location. The Umeng analytics agent is told of each resume and
 * pause. onDestroy stops the shared static location client.
 */
package com.eldero.android.application.control.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.base.checkVersion.CheckVersion;
import com.eldero.android.base.lbs.map.util.GetLocation;
import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.splash.fragment.SplashFragment;
import com.eldero.android.injgl.jmportal.activity.R;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends FragmentActivity {

	private GetLocation mylocation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.context =  this;

		setContentView(R.layout.slidemenu_frame_center);
		Fragment Framgent =  new SplashFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.main_fram, Framgent).commit();
		checkVersion();
		mylocation = new GetLocation(this);
		mylocation.getMyLocation();
		mylocation.locate();
	}
	
	
	@Override
	protected void onResume() {
	MobclickAgent.onResume(this);
	super.onResume();
	}

	@Override
	protected void onPause() {
	MobclickAgent.onPause(this);
	super.onPause();
	}


	@Override
	protected void onDestroy() {
		// mLocClient is a static field on GetLocation, and the null check lets this run even when
		// no client has been assigned.
		if (GetLocation.mLocClient != null)
			GetLocation.mLocClient.stop();
		super.onDestroy();
	}


	/**
	 * Checks whether a newer version is available online.
	 */
	private void checkVersion() {
		ProgressDialog pDialog = new ProgressDialog(this);
		CheckVersion cv = CheckVersion.getInstance();
		cv.requestNewVersion("splash", this, pDialog);
	}
}
