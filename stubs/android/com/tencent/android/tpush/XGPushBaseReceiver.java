// Stand-in for the Tencent XG push SDK (not served here): the receiver the app extends.
// A broadcast with ACTION_PUSH_MESSAGE (extras "title", "content", "custom_content") is handed to
// onTextMessage; one with ACTION_FEEDBACK (extra "feedback" = "clicked" or "showed", see
// XGPushManager.deliverClicked/deliverShown) to the clicked / shown callback. Nothing arrives by itself.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    /**
     * Never called in this stub, because registerPush broadcasts nothing; the XG SDK reports each
     * registration result here.
     */
    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            String custom = intent.getStringExtra("custom_content");
            if ("clicked".equals(intent.getStringExtra("feedback"))) {
                onNotifactionClickedResult(context, new XGPushClickedResult(intent.getLongExtra("action_type", 0), custom));
            } else if ("showed".equals(intent.getStringExtra("feedback"))) {
                onNotifactionShowedResult(context, new XGPushShowedResult(intent.getLongExtra("msg_id", 0),
                        intent.getStringExtra("title"), intent.getStringExtra("content"), custom,
                        intent.getIntExtra("action_type", 0), intent.getStringExtra("activity")));
            }
        }
    }
}
