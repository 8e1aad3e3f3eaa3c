package totem.app;

import android.app.Application;
import android.os.Build;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Application base that knows whether the app is in the background. From API 14 on,
 * MemoryCallbacks sees TRIM_MEMORY_UI_HIDDEN; below that, activities start a short timer in
 * onPause and stop it in onResume, so only a pause with no following resume counts.
 */
public class TTApplication extends Application {

    /** Time an activity switch may take before the app counts as backgrounded. */
    private static final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;

    public boolean wasInBackground;
    private Timer activityTransitionTimer;
    private TimerTask activityTransitionTimerTask;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MemoryCallbacks callbacks = new MemoryCallbacks();
            callbacks.application = this;
            registerComponentCallbacks(callbacks);
        }
    }

    public void startActivityTransitionTimer() {
        stopActivityTransitionTimer();
        activityTransitionTimer = new Timer();
        activityTransitionTimerTask = new TimerTask() {
            public void run() {
                wasInBackground = true;
                applicationDidEnterBackground();
            }
        };
        activityTransitionTimer.schedule(activityTransitionTimerTask, MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    public void stopActivityTransitionTimer() {
        if (activityTransitionTimerTask != null) {
            activityTransitionTimerTask.cancel();
            activityTransitionTimerTask = null;
        }
        if (activityTransitionTimer != null) {
            activityTransitionTimer.cancel();
            activityTransitionTimer = null;
        }
    }

    /** Called from an activity's onResume when the app comes back; subclasses may extend it. */
    public void applicationWillEnterForeground() {
        wasInBackground = false;
    }

    /** Called once the app has left the foreground; a hook for subclasses. */
    public void applicationDidEnterBackground() {
    }
}
