/*
 * Stand-in for ShareSDK's entry point: gives one Platform per platform name for the whole process
 * (so a sign-in made on one screen is seen, and removed, on another).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform();
			platforms.put(name, platform);
		}
		return platform;
	}

	/** The stand-in signs in through no web view, so there are no cookies to remove. */
	public static void removeCookieOnAuthorize(boolean remove) {
	}
}
