/*
 * Creates and registers the app's single notification channel on Android O and later, and returns
 * its id for building notifications. On older releases it returns null, since channels do not
 * exist there.
 */
package cn.velrenex.doctor.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationUtil {

    /**
     * 根据不同的SDK版本创建通知栏渠道
     *
     * @param context
     * @return
     */
    public static String createNotificationChannel(Context context) {
        //从O开始需要通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通知渠道的id
            String id = "channelId";
            // 用户可以看到的通知渠道的名字.
            CharSequence name = "channelName";
            // 用户可以看到的通知渠道的描述
            String description = "channelDescription";
            // Default importance makes a sound but does not pop up a heads-up notification.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            // 设置通知出现时的震动
            mChannel.enableVibration(true);
            // Public visibility shows the full notification content on the lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // 最后在notificationmanager中创建该通知渠道
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Registering an existing id again does not create a duplicate channel, so calling
            // this on every notification is harmless.
            mNotificationManager.createNotificationChannel(mChannel);
            return id;
        } else {
            return null;
        }
    }
}
