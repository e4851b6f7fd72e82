/*
 * Stand-in for the Baidu location SDK's request options: the setters keep nothing, as the
 * stand-in LocationClient reports the same location whatever they are.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setAddrType(String addrType) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setPriority(int priority) {
	}
}
