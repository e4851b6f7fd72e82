/*
 * Hosts a single PicBrowseFragment built from the intent's "bundle" extra and passes the back key
 * to whichever attached fragment implements OnBackLinstener, finishing directly when none does.
 */
package com.eldero.android.base.pictureBrowse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.injgl.jmportal.activity.R;

import java.util.ArrayList;

public class PicBrowseWrapActivity extends FragmentActivity {
	private OnBackLinstener mListener;

	String resourceid = "";
	String titleid = "";
	ArrayList<String> list = new ArrayList<String>();
	int curPosition = 0;
	String subContent = "";
	
	String title = "";
	String url = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidemenu_frame_center);
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		if (intent!=null) {
			// getBundleExtra can return null, in which case the fragment gets no arguments and
			// shows nothing.
			bundle = intent.getBundleExtra("bundle");
		}
		Fragment newContent = new PicBrowseFragment();
		newContent.setArguments(bundle);

		getSupportFragmentManager().beginTransaction().add(R.id.main_fram, newContent).commit();
	}

	@Override
	public void onBackPressed() {
		if (mListener != null) {
			mListener.onBackPress();
		} else {
			finish();
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		try {
			// A fragment that does not implement the interface throws ClassCastException here,
			// which is swallowed, leaving mListener unchanged.
			mListener = (OnBackLinstener) fragment;
		} catch (Exception e) {
		}
	}

	// 由承载的Fragment实现，用于处理返回键
	public interface OnBackLinstener {
		public void onBackPress();
	}
}
