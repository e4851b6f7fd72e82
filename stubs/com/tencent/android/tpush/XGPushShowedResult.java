/*
 * Stand-in for the Tencent push SDK's XGPushShowedResult: what
 * XGPushBaseReceiver.onNotifactionShowedResult takes when a pushed notification is shown (the app
 * reads nothing from it).
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
