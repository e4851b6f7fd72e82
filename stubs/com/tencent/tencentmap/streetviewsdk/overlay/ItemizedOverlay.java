/*
 * Stand-in for the Tencent street view SDK's overlay type: what StreetViewListener.getOverlay()
 * returns. The stand-in street view draws no overlay.
 */
package com.tencent.tencentmap.streetviewsdk.overlay;

public abstract class ItemizedOverlay {
}
