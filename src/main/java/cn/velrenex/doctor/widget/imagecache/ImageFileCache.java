/*
 * Stores bitmaps as files under a fixed directory. Each file name is a hash of the URL, so the
 * same URL always maps to the same file. getImage decodes the file, deletes it if it cannot be
 * decoded, and otherwise updates its modification time. saveBitmap creates the directory when
 * needed and compresses the bitmap into the file.
 */
package cn.velrenex.doctor.widget.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.velrenex.doctor.util.GlobalConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Disk cache of downloaded images under the app folder (imgcache/), one file per URL named by the
 * URL's MD5. A read refreshes the file's date.
 */
public class ImageFileCache {

    private static ImageFileCache instance;
    private final File dir;

    protected ImageFileCache() {
        // The directory is only resolved here. saveBitmap creates it on first use.
        dir = new File(GlobalConstant.Directorys.ROOT, "imgcache");
    }

    public static synchronized ImageFileCache getInstance() {
        if (instance == null) {
            instance = new ImageFileCache();
        }
        return instance;
    }

    /**
     * The cached bitmap for url, or null when it is not cached or cannot be decoded.
     */
    public Bitmap getImage(String url) {
        if (url == null) {
            return null;
        }
        File file = fileFor(url);
        // A missing file, or a directory with the same name, counts as not cached.
        if (!file.isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            // A file that fails to decode is removed, so the next call is a plain miss instead of
            // another failed decode.
            file.delete();
        } else {
            // Marks the entry as recently used through its modification time.
            file.setLastModified(System.currentTimeMillis());
        }
        return bitmap;
    }

    public void saveBitmap(Bitmap bitmap, String url) {
        // Nothing is written when the directory is missing and cannot be created.
        if (bitmap == null || url == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        File file = fileFor(url);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG keeps transparency; JPEG is used otherwise. The quality of 90 affects only JPEG,
            // because PNG compression is lossless.
            Bitmap.CompressFormat format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, 90, out);
        } catch (Exception e) {
            // A failed write removes the partial file so it is not read back later.
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The name is 32 lower-case hex digits of the URL's MD5, for example "%02x" turns byte 0x0a
     * into "0a". If hashing fails, the name falls back to String.hashCode, which can be negative,
     * such as "-123".
     */
    private File fileFor(String url) {
        String name;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            name = sb.toString();
        } catch (Exception e) {
            name = String.valueOf(url.hashCode());
        }
        return new File(dir, name + ".cach");
    }
}
