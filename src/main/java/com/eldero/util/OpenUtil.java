/*
 * Checks through the package manager whether another app is installed, using the context passed to
 * the call or, when that is null, the one kept from the constructor.
 */
package com.eldero.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks for other apps on the device.
 */
public class OpenUtil {

	private Context context;

	public OpenUtil(Context context) {
		this.context = context;
	}

	/** True when the app with the given package name is installed. */
	public boolean checkSomeApp(Context context, String packageName) {
		Context ctx = context != null ? context : this.context;
		try {
			// Flag 0 asks only whether the package exists; NameNotFoundException means it is not
			// installed.
			ctx.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
