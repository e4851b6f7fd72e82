/*
 * Stand-in for the Baidu location SDK's client (a device location service). Instead of locating the
 * device, start() reports the location that system properties give:
 *   stub.location.lat   (default 32.0603)
 *   stub.location.lng   (default 118.7969)
 *   stub.location.city  (default 南京市)
 *   stub.location.addr  (default: the city)
 * It is delivered once per start() to every registered listener through the main Looper, as the
 * service answers later and not inside the call; stop() drops a delivery not yet made.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	/** The stand-in locates the same whatever the options. */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		String city = System.getProperty("stub.location.city", "南京市");
		final BDLocation location = new BDLocation(
				Double.parseDouble(System.getProperty("stub.location.lat", "32.0603")),
				Double.parseDouble(System.getProperty("stub.location.lng", "118.7969")),
				System.getProperty("stub.location.addr", city), city);
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}
}
