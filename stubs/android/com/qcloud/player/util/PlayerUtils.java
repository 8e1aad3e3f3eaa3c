// Stand-in for the Tencent Cloud (QCloud) video player SDK (not served here): helpers used by
// QCloudVideoView; resources are looked up by name in the context given to PlayerConfig.init.
package com.qcloud.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.qcloud.player.PlayerConfig;

public class PlayerUtils {
    public static int getResourceIdByName(String type, String name) {
        Context c = PlayerConfig.g().getContext();
        if (c == null) throw new IllegalStateException("PlayerConfig.init was not called");
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    public static void log(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }

    public static boolean isNetworkAvailable() {
        Context c = PlayerConfig.g().getContext();
        if (c == null) return false;
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
