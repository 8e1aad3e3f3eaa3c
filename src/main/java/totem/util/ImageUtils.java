package totem.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.velrenex.doctor.util.BitmapUtil;

/**
 * Picked/captured image helpers: decode scaled down to a width and turned upright from the EXIF
 * orientation; save into the private files directory (read back as new File(getFilesDir(), name)).
 */
public class ImageUtils {

    public static Bitmap resizeWithRotate(String path, int maxWidth) {
        return BitmapUtil.resizeWithRotate(path, maxWidth);
    }

    /** For content:// or file:// URIs: the data is copied to a cache file first, so EXIF can be read. */
    public static Bitmap resizeWithRotate(Context context, Uri uri, int maxWidth) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return resizeWithRotate(uri.getPath(), maxWidth);
        File tmp = new File(context.getCacheDir(), "resize_" + System.currentTimeMillis());
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            if (is == null) return null;
            os = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1) os.write(buf, 0, n);
            os.close();
            os = null;
            return resizeWithRotate(tmp.getAbsolutePath(), maxWidth);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException ignored) {
            }
            tmp.delete();
        }
    }

    /** Writes the bitmap as JPEG (quality 90) into the private files directory. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) return false;
        OutputStream os = null;
        try {
            os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (os != null) os.close();
            } catch (IOException ignored) {
            }
        }
    }
}
