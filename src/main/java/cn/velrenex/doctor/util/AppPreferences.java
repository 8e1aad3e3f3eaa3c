/*
 * The nested subclasses add nothing; they only give the two preference helpers alternative names
 * and inherit their static methods unchanged.
 */
package cn.velrenex.doctor.util;

import cn.velrenex.doctor.util.preference.PreferenceUtils;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

/**
 * 旧名字：PrefUtil 即用户信息（userinfo），CacheUtil 即应用缓存（PreferenceUtils）
 */
public class AppPreferences {

    public static class PrefUtil extends PreferenceUtilsUserInfo {
    }

    public static class CacheUtil extends PreferenceUtils {
    }
}
