/*
 * Holds the marker image, position and title of one street-view mark. All three are set once in
 * the constructor and only read back through the getters.
 */
package com.eldero.android.base.lbs.street.activity;

import android.graphics.Bitmap;

import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;
import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

/**
 * 街景上的标注：在目标点显示一个标记图片和名称
 */
public class CustomerOverlay extends ItemizedOverlay {
	private Bitmap marker;
	private GeoPoint point;
	private String title;

	/**
	 * The arguments are stored as given, and none is checked for null.
	 */
	public CustomerOverlay(Bitmap marker, GeoPoint point, String title) {
		this.marker = marker;
		this.point = point;
		this.title = title;
	}

	public Bitmap getMarker() {
		return marker;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}
}
