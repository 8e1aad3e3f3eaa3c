// Stand-in for the Tencent XG push SDK (not served here): registration without a server.
// The device token is a random id made once per process; the callback is told at once.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

public class XGPushManager {
    private static String token;

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        if (callback != null) callback.onSuccess(token, 0);
    }

    public static String getToken(Context context) {
        return token;
    }
}
