/*
 * Stand-in for the Tencent push SDK's base receiver: a BroadcastReceiver that turns the
 * XGPushManager.ACTION_PUSH broadcasts of the stand-in XGPushManager into the callbacks that an
 * app's receiver overrides (shown notification, clicked notification with action type 0).
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!XGPushManager.ACTION_PUSH.equals(intent.getAction())) {
			return;
		}
		String type = intent.getStringExtra(XGPushManager.EXTRA_TYPE);
		if (XGPushManager.TYPE_SHOWED.equals(type)) {
			onNotifactionShowedResult(context, new XGPushShowedResult());
		} else if (XGPushManager.TYPE_CLICKED.equals(type)) {
			onNotifactionClickedResult(context, new XGPushClickedResult(0L,
					intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT)));
		}
	}

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);
}
