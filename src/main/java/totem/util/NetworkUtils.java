package totem.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The client description sent with every request (app_flag). */
public class NetworkUtils {

    /** "wifi", "mobile", another type name in lower case, or "none". */
    private static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return "mobile";
        return String.valueOf(info.getTypeName()).toLowerCase();
    }

    /**
     * JSON describing the client: platform, OS version, device model and, when an activity is
     * given (it may be null), app package, version and network type.
     */
    public static String getBaseInfo(Activity activity) {
        JSONObject info = new JSONObject();
        try {
            info.put("platform", "android");
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("sdk_int", Build.VERSION.SDK_INT);
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            if (activity != null) {
                Context app = activity.getApplicationContext();
                info.put("package", app.getPackageName());
                try {
                    PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                    info.put("version_name", pi.versionName);
                    info.put("version_code", pi.versionCode);
                } catch (Exception ignored) {
                }
                info.put("network", getNetworkType(app));
            }
        } catch (JSONException ignored) {
        }
        return info.toString();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) return null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null; // no ACCESS_NETWORK_STATE permission
        }
    }
}
