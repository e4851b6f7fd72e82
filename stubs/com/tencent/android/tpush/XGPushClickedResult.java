/*
 * Stand-in for the Tencent push SDK's click result: what XGPushBaseReceiver hands to
 * onNotifactionClickedResult when a pushed notification is clicked (action type 0) with the
 * message's custom content.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private final long actionType;
	private final String customContent;

	XGPushClickedResult(long actionType, String customContent) {
		this.actionType = actionType;
		this.customContent = customContent;
	}

	public long getActionType() {
		return actionType;
	}

	public String getCustomContent() {
		return customContent;
	}
}
