// Stand-in for the Umeng analytics SDK (not served here): only the members this app calls.
// Nothing is sent anywhere; calls are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.v(TAG, "onResume " + name(context));
    }

    public static void onPause(Context context) {
        Log.v(TAG, "onPause " + name(context));
    }

    public static void onPageStart(String page) {
        Log.v(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.v(TAG, "onPageEnd " + page);
    }

    public static void onEvent(Context context, String eventId) {
        Log.v(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.v(TAG, "onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attrs) {
        Log.v(TAG, "onEvent " + eventId + " " + attrs);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
