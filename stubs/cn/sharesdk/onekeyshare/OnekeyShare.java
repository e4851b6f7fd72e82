/*
 * Stand-in for ShareSDK's one-key share: it collects what the caller sets, and show() records it
 * as the last share (getLastShared(), keyed by the setter's name: "title", "titleUrl", "text",
 * "imagePath", "url", "address", "silent", "notificationIcon", "notificationTitle",
 * "disableSSOWhenAuthorize"). It opens nothing and sends nothing outside the app.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

public class OnekeyShare {

	private static HashMap<String, Object> lastShared;

	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public static HashMap<String, Object> getLastShared() {
		return lastShared;
	}

	public void disableSSOWhenAuthorize() {
		params.put("disableSSOWhenAuthorize", true);
	}

	public void setNotification(int icon, String title) {
		params.put("notificationIcon", icon);
		params.put("notificationTitle", title);
	}

	public void setAddress(String address) {
		params.put("address", address);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	/**
	 * Records a copy of the parameters instead of showing ShareSDK's share menu, so setters called
	 * after show() leave the recorded share unchanged.
	 */
	public void show(Context context) {
		lastShared = new HashMap<String, Object>(params);
	}
}
