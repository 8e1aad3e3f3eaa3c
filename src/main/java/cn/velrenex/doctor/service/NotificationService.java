/*
 * Background service that tries to keep itself alive: on destroy it sends a LauncherBroadcast
 * intent and starts itself again.
 */
package cn.velrenex.doctor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class NotificationService extends Service {

    private Context context;

    @Override
    public void onCreate() {
        // Kept for onDestroy, which restarts the service through this application context.
        context = getApplicationContext();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Passes START_STICKY to the superclass call and returns its result.
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent sendIntent = new Intent("cn.velrenex.doctor.service.receiver.LauncherBroadcast");
        sendBroadcast(sendIntent);
        Intent serviceIntent = new Intent(context, NotificationService.class);
        context.startService(serviceIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
