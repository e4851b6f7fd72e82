/*
 * Hosts FactMySelfInfoList full-screen: inflates a frame layout, takes the Bundle stored under the
 * launching Intent's "bundle" extra, hands it to the fragment as arguments and adds the fragment
 * into R.id.main_fram.
 */
package com.eldero.android.base.fact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.injgl.jmportal.activity.R;

public class FactMySelfWrapActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidemenu_frame_center);
		
		Bundle bundle = new Bundle();
		Intent intent = getIntent();
		if(intent!=null){
			bundle = intent.getBundleExtra("bundle");
		}
		Fragment mContentFragment = new FactMySelfInfoList();
		mContentFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.main_fram, mContentFragment).commit();
	 }
	
}
