/*
 * Stand-in for the Tencent push SDK's XGPushRegisterResult: the registration result that
 * XGPushBaseReceiver.onRegisterResult takes (the app reads nothing from it).
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
