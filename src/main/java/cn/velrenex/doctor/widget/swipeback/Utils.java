/*
 * Turns an activity's window translucent so the page below shows during a swipe. It uses a public
 * call from API 30 and reflection on older releases, and swallows every failure.
 */
package cn.velrenex.doctor.widget.swipeback;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Window translucency switch used while the page is swiped away, so the activity below shows.
 */
public class Utils {

    private Utils() {
    }

    public static void convertActivityToTranslucent(Activity activity) {
        // Activity.setTranslucent is public from API 30, so no reflection is needed there.
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
            return;
        }
        try {
            Class<?> listener = null;
            // The nested listener class is found by name because the method lookup needs its exact
            // parameter type.
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) {
                    listener = c;
                }
            }
            Method method = Build.VERSION.SDK_INT >= 21
                    ? Activity.class.getDeclaredMethod("convertToTranslucent", listener, android.app.ActivityOptions.class)
                    : Activity.class.getDeclaredMethod("convertToTranslucent", listener);
            method.setAccessible(true);
            if (Build.VERSION.SDK_INT >= 21) {
                // A null listener and null options request the conversion with no callback.
                method.invoke(activity, null, null);
            } else {
                method.invoke(activity, new Object[]{null});
            }
        } catch (Throwable ignored) {
            // Not available: the page still slides out, over an opaque window.
        }
    }
}
