/*
 * Stand-in for the Baidu location SDK's request options: it only holds what the caller sets;
 * the stand-in LocationClient reports the same location whatever they are.
 */
package com.baidu.location;

public class LocationClientOption {

	private String addrType;
	private boolean poiExtraInfo;
	private int priority;

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
