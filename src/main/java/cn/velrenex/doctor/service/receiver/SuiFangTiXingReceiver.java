/*
 * Turns a reminder broadcast with action naozhong into a status-bar notification about an upcoming
 * follow-up. onReceive copies the extras into fields, and tongzhi then builds the text and posts a
 * notification that opens SuiFangNewAcitivity when tapped.
 */
package cn.velrenex.doctor.service.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.velrenex.doctor.ui.activity.home.SuiFangNewAcitivity;

public class SuiFangTiXingReceiver extends BroadcastReceiver {
    public static final String ACTION_SEND = "naozhong";
    private String name;
    private String patient_id;
    private int follow_id;
    private int tiqian;
    private int id = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_SEND.equals(intent.getAction())) {
            name = intent.getStringExtra("username");
            patient_id = intent.getStringExtra("patient_id");
            follow_id = intent.getIntExtra("follow_id", 0);
            tiqian = intent.getIntExtra("tiqian", 0);
            tongzhi(context);

        }
    }

    private void tongzhi(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String text;
        // tiqian is the number of days ahead. 0, which is also the default when the extra is
        // missing, gives the today text; a value of 3 gives a message saying the follow-up starts
        // in 3 days.
        if (tiqian == 0) {
            text = name + "的随访在今天开始";

        } else {
            text = name + "的随访将在" + tiqian + "天后开始";
        }
        final Intent intent = new Intent(context, SuiFangNewAcitivity.class);

        // The request code comes from the id field, which is incremented after each use.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id++, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context).setTicker("安心助手-医生版").setContentTitle("安心助手提醒您:")
                .setContentText(text).setContentIntent(pendingIntent).build();
        // Auto-cancel removes the notification once it is tapped; the fixed id 1 means a new
        // reminder replaces any one still shown.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(1, notification);
    }

}
