// Stand-in for the Tencent XG push SDK (not served here): registration without a server.
// The device token is a random id made once per process; the callback is told at once.
// deliverShown / deliverClicked hand a notification's feedback to the app's receiver as the SDK
// does; nothing arrives by itself.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {
    private static String token;

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        if (callback != null) callback.onSuccess(token, 0);
    }

    public static String getToken(Context context) {
        return token;
    }

    /** The SDK has shown a notification: tells the app's receiver (FEEDBACK "showed"). */
    public static void deliverShown(Context context, long msgId, String title, String content, String customContent) {
        context.sendBroadcast(feedback(context, "showed", customContent).putExtra("msg_id", msgId)
                .putExtra("title", title).putExtra("content", content).putExtra("action_type", 1));
    }

    /** The doctor has tapped a notification: tells the app's receiver (FEEDBACK "clicked") and opens the app. */
    public static void deliverClicked(Context context, String customContent) {
        context.sendBroadcast(feedback(context, "clicked", customContent));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Intent feedback(Context context, String kind, String customContent) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra("feedback", kind).putExtra("custom_content", customContent);
    }
}
