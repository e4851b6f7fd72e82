/*
 * Wraps OpenUtil's install check in a helper that needs no state of its own.
 */
package com.eldero.android.base.fact.view;

import android.app.Activity;

import com.eldero.util.OpenUtil;

/**
 * Tells whether an app that a report's recorder button would start is on the device.
 */
public class Fact_CheckIsInstallSomeApp {

	/** True when the app with the given package name is installed. */
	public boolean checkSomeApp(Activity activity, String packageName) {
		// Builds a new OpenUtil on each call and passes the same activity to it twice.
		return new OpenUtil(activity).checkSomeApp(activity, packageName);
	}
}
