package com.eldero.android.base.fact.view;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Tells whether an app that a report's recorder button would start is on the device.
 */
public class Fact_CheckIsInstallSomeApp {

	/** True when the app with the given package name is installed. */
	public boolean checkSomeApp(Activity activity, String packageName) {
		try {
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
