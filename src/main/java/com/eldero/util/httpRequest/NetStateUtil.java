/*
 * Reports whether the active network is connected, through ConnectivityManager; no manager or no
 * active network gives false.
 */
package com.eldero.util.httpRequest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device.
 */
public class NetStateUtil {

	/** True when the device has a connected network. */
	public static boolean NetworkIsAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// "Connected" means the link is up, not that any server can be reached.
		return info != null && info.isConnected();
	}
}
