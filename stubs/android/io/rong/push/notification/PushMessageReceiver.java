// Stand-in for the RongCloud push SDK (not served here): the receiver the app extends.
// A broadcast with ACTION_ARRIVED / ACTION_CLICKED (extras "pushContent", "pushData") is handed
// to the matching callback; nothing arrives by itself.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage m = new PushNotificationMessage(intent.getStringExtra("pushContent"), intent.getStringExtra("pushData"));
        if (ACTION_ARRIVED.equals(intent.getAction())) onNotificationMessageArrived(context, m);
        else if (ACTION_CLICKED.equals(intent.getAction())) onNotificationMessageClicked(context, m);
    }
}
