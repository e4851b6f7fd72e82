/*
 * Checks whether an app with a given package name is installed and starts it through its launch
 * intent. The two static calls share no state and can be used in either order.
 */
package com.eldero.android.base.lbs.map.util;

import android.content.Context;
import android.content.Intent;

import com.eldero.util.OpenUtil;

/**
 * 检查手机是否安装了某个应用（如地图应用），并启动它
 */
public class CheckIsInstallUtil {

	/** True when an app with this package name is installed. */
	public static boolean isInstall(Context context, String packageName) {
		return new OpenUtil(context).checkSomeApp(context, packageName);
	}

	/** Starts the app's launcher screen; false when the app has none. */
	public static boolean startApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		// Needed because the given context need not be an Activity, and starting an activity from
		// a non-Activity context without this flag throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
