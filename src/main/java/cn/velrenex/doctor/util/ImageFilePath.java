/*
 * Turns a Uri returned by a file picker into a file path by delegating to BaseUtil.getImagePath.
 */
package cn.velrenex.doctor.util;

import android.content.Context;
import android.net.Uri;

/**
 * 选择文件返回的 Uri 转为文件路径（同 BaseUtil.getImagePath）
 */
public class ImageFilePath {

    public static String getPath(Context context, Uri uri) {
        return BaseUtil.getImagePath(context, uri);
    }
}
