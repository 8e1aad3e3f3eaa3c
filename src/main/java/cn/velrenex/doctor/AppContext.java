/*
 * Static helpers for showing toasts without a caller Context and for clearing the local login and
 * returning to the login screen.
 */
package cn.velrenex.doctor;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.velrenex.doctor.ui.activity.other.LoginActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

/**
 * 旧版页面用的应用级帮助：无 Context 的提示，和账号在别处登录时的退出。
 */
public class AppContext {

    /**
     * Depends on App.getContext(), so it only works after the application's onCreate has run. It
     * must be called on a thread with a Looper, normally the main thread.
     */
    public static void showToast(String text) {
        Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** 清掉本机的登录信息和令牌，回到登录页 */
    public static void logout(Activity activity) {
        // Clears the in-memory token first, then the stored token, user name and password, then
        // whatever HttpRetrofitUtil keeps in its preferences.
        GlobalConstant.ACCESS_TOKEN = "";
        PreferenceUtilsUserInfo.putString(activity, PreferenceUtilsUserInfo.ACCESS_TOKEN, "");
        PreferenceUtilsUserInfo.putString(activity, PreferenceUtilsUserInfo.USERNAME, "");
        PreferenceUtilsUserInfo.putString(activity, PreferenceUtilsUserInfo.PASSWORD, "");
        HttpRetrofitUtil.clearSP(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every existing activity, so Back from the
        // login page cannot return to logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
