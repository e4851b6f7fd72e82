/*
 * Handles clicks on Tencent push notifications by fetching the referenced item and opening it. On
 * a click, the custom content is parsed as JSON and its id is passed to MessageBlf together with
 * this receiver's handler. When that handler gets message 111 carrying an InfoListEntity, it
 * builds the target intent through ListIntentMethod and starts it. mContext is set on the click
 * before the request, so the handler has a context to start from. The other push callbacks have
 * empty bodies, so their results are not acted on.
 */
package com.eldero.android.application.control.broadcast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.application.control.activity.method.ListIntentMethod;
import com.eldero.android.application.model.blf.MessageBlf;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送，接收类
 */
@SuppressLint("HandlerLeak")
public class MessageReceiver extends XGPushBaseReceiver {

    /**
     * 传递给推送页面的标题id
     */
    private String titleid;
    Context mContext;
    /**
     * Holds the last entity delivered by message 111.
     */
    InfoListEntity infoEntity = new InfoListEntity();

    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 111) {
                // msg.obj must be an InfoListEntity for this cast to succeed.
                infoEntity = (InfoListEntity) msg.obj;
                // The "push" tag and the HomeSlideActivity class name are handed to
                // ListIntentMethod; a null result means no screen is opened.
                Intent intent = ListIntentMethod.intentActivity(mContext,
                        infoEntity, 0, "push",
                        "com.eldero.android.application.control.activity.HomeSlideActivity");
                if (intent != null) {
                    // NEW_TASK is needed because mContext is the receiver's context rather than an
                    // activity. CLEAR_TOP brings an existing instance of the target forward and
                    // drops the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
            }
        }
    };

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {

    }

    // 通知被点击
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        // Kept in a field because the handler starts the activity later, after MessageBlf answers.
        mContext = context;
        // actionType 为 0 时表示通知被点击
        if (message.getActionType() == 0L) {
            String customContent = message.getCustomContent();
            try {
                JSONObject customJson = new JSONObject(customContent);
                // Content with no id, or with a JSON null id, is ignored. Malformed JSON lands in
                // the catch and is only logged.
                if (!customJson.isNull("id")) {
                    titleid = customJson.getString("id");
                    MessageBlf messageBlf = new MessageBlf(context, handler);
                    messageBlf.requestInfodetail(titleid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    // 设置标签
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    // 删除标签
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
    }

    // 服务注册反馈
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
    }
}
