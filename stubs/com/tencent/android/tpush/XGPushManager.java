/*
 * Stand-in for the Tencent push SDK's manager (a push service).
 * registerPush answers onSuccess with a device token through the callback, on the main Looper.
 * deliver() is how a message is pushed to the app (there is no push server here): like the real
 * service it posts a notification and tells the app's receiver that it was shown; clicking the
 * notification tells the receiver that it was clicked. Both go to the receiver as broadcasts of
 * ACTION_PUSH ("com.tencent.android.tpush.stub.PUSH") within the app's package, which
 * XGPushBaseReceiver turns into its callbacks.
 */
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

	public static final String ACTION_PUSH = "com.tencent.android.tpush.stub.PUSH";
	static final String EXTRA_TYPE = "type";
	static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	static final String TYPE_SHOWED = "showed";
	static final String TYPE_CLICKED = "clicked";

	private static String token;
	private static int notificationId;

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
		}
		final String deviceToken = token;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(deviceToken, 0);
			}
		});
	}

	public static void deliver(Context context, String title, String content, String customContent) {
		int id = ++notificationId;
		PendingIntent clicked = PendingIntent.getBroadcast(context, id,
				pushIntent(context, TYPE_CLICKED, customContent), PendingIntent.FLAG_UPDATE_CURRENT);
		int icon = context.getApplicationInfo().icon;
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(clicked)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
		context.sendBroadcast(pushIntent(context, TYPE_SHOWED, customContent));
	}

	private static Intent pushIntent(Context context, String type, String customContent) {
		Intent intent = new Intent(ACTION_PUSH);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_TYPE, type);
		intent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
		return intent;
	}
}
