/*
 * Stand-in for the Tencent push SDK's XGPushTextMessage: the pass-through message that
 * XGPushBaseReceiver.onTextMessage takes (the app reads nothing from it; the stand-in sends
 * none).
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
