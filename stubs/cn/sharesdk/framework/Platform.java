/*
 * Stand-in for ShareSDK's Platform (a sign-in service). authorize() signs in the account that the
 * system property stub.share.account names, "userId:nickname" or "userId:nickname:iconUrl": it
 * answers through the PlatformActionListener on the main Looper with onComplete, this platform's
 * getDb() then holding the account, or with onCancel when the property is not set. No web page or
 * other app is opened.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	private static final int ACTION_AUTHORIZING = 1;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform() {
	}

	public boolean isValid() {
		return db.getUserId() != null;
	}

	public void removeAccount() {
		db.clear();
	}

	/**
	 * Empty in this stub, so the argument changes nothing. In ShareSDK, true turns off sign-in
	 * through the platform's own app.
	 */
	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void authorize() {
		final PlatformActionListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String account = System.getProperty("stub.share.account");
				if (account == null || "".equals(account)) {
					if (l != null) {
						l.onCancel(Platform.this, ACTION_AUTHORIZING);
					}
					return;
				}
				String[] parts = account.split(":", 3);
				db.putAccount(parts[0], parts.length > 1 ? parts[1] : parts[0], parts.length > 2 ? parts[2] : "");
				if (l != null) {
					l.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
				}
			}
		});
	}
}
