/*
 * Stand-in for the Tencent street view SDK's renderer. showStreetView() renders no panorama: on the
 * main Looper it hands the listener a plain TextView showing the point's latitude and longitude
 * (onViewReturn, the view not yet visible), then reports it loaded (onLoaded). destory() drops a
 * hand-over not yet made.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;

public class StreetViewShow {

	private static StreetViewShow instance;

	private Handler handler;

	private StreetViewShow() {
	}

	public static synchronized StreetViewShow getInstance() {
		if (instance == null) {
			instance = new StreetViewShow();
		}
		return instance;
	}

	public void showStreetView(final Context context, final GeoPoint center, int radius,
			final StreetViewListener listener, int yaw, int pitch) {
		handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				TextView view = new TextView(context);
				view.setText(center.getLatitudeE6() / 1E6 + ", " + center.getLongitudeE6() / 1E6);
				view.setVisibility(View.INVISIBLE);
				listener.onViewReturn(view);
				listener.onLoaded();
			}
		});
	}

	public void destory() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
