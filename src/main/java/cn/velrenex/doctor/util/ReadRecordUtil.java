/*
 * Records read article ids in one preference string, each wrapped as "#id#", and tests membership
 * by substring. Example: reading "12" then "7" stores "#12##7#"; isReaded("7") then finds "#7#".
 */
package cn.velrenex.doctor.util;

import android.content.Context;
import android.text.TextUtils;

import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

public class ReadRecordUtil {

    public static void onRead(Context mContext, String articleId) {
        // Empty ids are ignored, so "##" is never stored.
        if (TextUtils.isEmpty(articleId)) {
            return;
        }
        // Already recorded ids are skipped, so the string grows only once per article.
        if (isReaded(mContext, articleId)) {
            return;
        }
        String readStr = PreferenceUtilsUserInfo.getString(mContext, "read_article", "");
        readStr += "#" + articleId + "#";
        PreferenceUtilsUserInfo.putString(mContext, "read_article", readStr);

    }

    public static boolean isReaded(Context mContext, String articleId) {
        if (TextUtils.isEmpty(articleId)) {
            return false;
        }
        String readStr = PreferenceUtilsUserInfo.getString(mContext, "read_article", "");
        // The surrounding # marks stop partial matches: "1" does not match "#12#".
        return readStr.contains("#" + articleId + "#");
    }
}
