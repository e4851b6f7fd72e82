/*
 * Base activity that stores each newly created instance in a shared static context and closes with
 * a custom exit animation on back press.
 */
package com.eldero.android.base.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

/**
 * 定义所有Activity的基类
 */

public class BaseActivity extends Activity{
	public static Context context;
	public static String vision=Build.VERSION.SDK;// android系统的SDK版本号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each onCreate overwrites the static field, so it holds the last created activity.
		context = this;
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// Called right after finish(); 0 means no enter animation for the revealed activity.
		this.overridePendingTransition(0, R.anim.activity_out);
	}
}
