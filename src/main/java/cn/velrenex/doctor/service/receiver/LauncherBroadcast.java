/*
 * Starts NotificationService whenever a broadcast this receiver is registered for arrives; a null
 * context or intent is ignored, and any exception from starting the service is printed.
 */
package cn.velrenex.doctor.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.velrenex.doctor.service.NotificationService;

public class LauncherBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            setupService(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it can be called without a receiver instance.
     */
    public static void setupService(Context context) {
        Intent launcher_service = new Intent(context, NotificationService.class);
        context.startService(launcher_service);
    }
}
