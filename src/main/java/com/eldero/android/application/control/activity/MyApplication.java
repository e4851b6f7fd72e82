/*
 * Runs at each process start: it stores the application context in a static field, initialises the
 * base platform with the package name, and then registers the device for Tencent XG push. Both
 * push callbacks are empty, so neither outcome is acted on here.
 */
package com.eldero.android.application.control.activity;

import android.app.Application;
import android.content.Context;

import com.eldero.util.Constant;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class MyApplication extends Application{
	public static Context context;
	public static String vison = android.os.Build.VERSION.SDK;
	public static String PHONEVERSION = android.os.Build.VERSION.RELEASE;
	
	@Override
	public void onCreate() {
		super.onCreate();

		context = getApplicationContext();

		Constant.initBasePlatform("com.eldero.android", context);

		XGPushManager.registerPush(context, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
			}
		});

	}
}
