// Stand-in for the KLog library (not served here): logcat helpers, JSON pretty-printed.
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KLog {
    public static void d(String tag, String msg) {
        // Logs msg as given, without the caller's class, method and line that KLog adds to each
        // entry.
        Log.d(tag, String.valueOf(msg));
    }

    public static void json(String tag, String json) {
        String out = String.valueOf(json);
        try {
            String s = out.trim();
            if (s.startsWith("{")) out = new JSONObject(s).toString(4);
            else if (s.startsWith("[")) out = new JSONArray(s).toString(4);
        } catch (JSONException e) {
            // not JSON: logged as given
        }
        Log.d(tag, out);
    }
}
