// Stand-in for the Tencent Cloud (QCloud) video player SDK (not served here): the config
// singleton holding the app context (for PlayerUtils) and the event callback.
package com.qcloud.player;

import android.content.Context;

public class PlayerConfig {
    private static final PlayerConfig INSTANCE = new PlayerConfig();

    private Context context;
    private String appId;
    private CallBack callBack;

    public static void init(Context context, String appId) {
        INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        INSTANCE.appId = appId;
    }

    public static PlayerConfig g() {
        return INSTANCE;
    }

    public void registerCallback(CallBack callBack) {
        this.callBack = callBack;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }
}
