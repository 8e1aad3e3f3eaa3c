/*
 * Turns an image-picker or camera result into a Bitmap scaled to a given width with rotation
 * applied, and adds a header style suffix to image addresses that lack one. The picker's Uri is
 * used first, then the camera file, and null is returned when neither is present.
 */
package cn.velrenex.doctor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import totem.util.ImageUtils;

public class ImageUtil {

    public static Bitmap imagePickerResult(Context context, File cameraFile, Intent intent, int defaultWidth) {

        Bitmap photo = null;

        if (intent != null && intent.getData() != null) {
            Uri originalUri = intent.getData(); //得到uri，按uri缩放并旋转图片
            if (originalUri != null) {
                photo = ImageUtils.resizeWithRotate(context, originalUri, defaultWidth);
            }
        } else if (cameraFile != null) {
            photo = ImageUtils.resizeWithRotate(cameraFile.getAbsolutePath(), defaultWidth);
        }

        return photo;
    }

    /**
     * 获取图片头像url
     */
    public static Uri getImageHeardUri(String photo) {
        if(TextUtils.isEmpty(photo)){
            return Uri.parse("");
        }

        // Any address already containing "@!" is passed through unchanged, so the suffix is never
        // added twice; for example "a.jpg" becomes "a.jpg@!article-header".
        if(photo.contains("@!")){
            return Uri.parse(photo);
        }else{
            return Uri.parse(photo + "@!article-header");
        }
    }

    /**
     * 获取图片头像url
     */
    public static String getImageHeardUrl(String photo) {
        if(photo.contains("@!")){
            return photo;
        }else{
            return photo + "@!article-header";
        }
    }

}
