package cn.velrenex.doctor.util;

import android.content.Context;
import android.content.Intent;

import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import totem.content.Preferences;

public class UserUtil {
    /**
     * Opens cls only when isVaild is 1. A value of 0 sends the user to AuthActivity and 2 to
     * CheckingActivity. A missing value (-1) or any other value opens nothing. Returns true when
     * cls was started, or, for a null cls, when the user may go on.
     */
    public static boolean stIsVaildActivity(Context context, Class<?> cls) {
        switch (PreferenceUtilsUserInfo.getInt(context, "isVaild", -1)) {
            case 0:
                context.startActivity(new Intent(context, AuthActivity.class));
                return false;
            case 1:
                if (cls == null) {
                    // A null cls with a valid state opens nothing: the caller opens its screen.
                    return true;
                }
                context.startActivity(new Intent(context, cls));
                return true;
            case 2:
                context.startActivity(new Intent(context, CheckingActivity.class));
                return false;
            default:
                return false;
        }
    }

    /**
     * Works like stIsVaildActivity, but a valid user also needs BaseUtil.getLimits. Without it a
     * toast is shown and nothing opens.
     */
    public static boolean stIsVaildLimitsActivity(Context context, Class<?> cls) {
        switch (PreferenceUtilsUserInfo.getInt(context, "isVaild", -1)) {
            case 0:
                context.startActivity(new Intent(context, AuthActivity.class));
                return false;
            case 1:
                if (BaseUtil.getLimits(context)) {
                    if (cls == null) {
                        return true;
                    }
                    context.startActivity(new Intent(context, cls));
                    return true;
                }
                ToastUtil.toast(context, "目前您无法使用该功能");
                return false;
            case 2:
                context.startActivity(new Intent(context, CheckingActivity.class));
                return false;
            default:
                return false;
        }
    }

    /**
     * A true result means the feature is blocked: the stored profession matched, and a toast has
     * already been shown.
     */
    public static boolean isResidentDoctor(Context context) {
        if (!"住院医师".equals(Preferences.getPreferences(context).getString("my_profession", ""))) {
            return false;
        }
        ToastUtil.toast(context, "目前您无法使用该功能");
        return true;
    }
}
