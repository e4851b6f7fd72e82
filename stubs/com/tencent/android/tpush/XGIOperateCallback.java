/*
 * Stand-in for the Tencent push SDK's operation callback: how XGPushManager answers a
 * registration.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
