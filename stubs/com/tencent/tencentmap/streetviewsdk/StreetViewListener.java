/*
 * Stand-in for the Tencent street view SDK's listener: the callbacks through which StreetViewShow
 * hands over the street view.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.view.View;

import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

public interface StreetViewListener {

	void onViewReturn(View v);

	void onNetError();

	void onDataError();

	ItemizedOverlay getOverlay();

	void onLoaded();

	void onAuthFail();
}
