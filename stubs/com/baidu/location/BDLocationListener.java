/*
 * Stand-in for the Baidu location SDK's listener: the callbacks through which LocationClient
 * reports a location.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
