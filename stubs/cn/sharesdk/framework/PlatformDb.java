/*
 * Stand-in for ShareSDK's per-platform account store: holds the signed-in account (user id,
 * "nickname", icon) of one Platform until the account is removed.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

	private final HashMap<String, String> values = new HashMap<String, String>();

	PlatformDb() {
	}

	void putAccount(String userId, String nickname, String icon) {
		values.put("userId", userId);
		values.put("nickname", nickname);
		values.put("icon", icon);
	}

	void clear() {
		values.clear();
	}

	public String get(String key) {
		return values.get(key);
	}

	public String getUserId() {
		return values.get("userId");
	}

	public String getUserIcon() {
		return values.get("icon");
	}
}
