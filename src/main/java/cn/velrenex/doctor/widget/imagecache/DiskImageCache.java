/*
 * Singleton that uses the same imgcache directory and methods as ImageFileCache, but is a separate
 * object from ImageFileCache.getInstance(). The Context argument is not used by the code shown.
 */
package cn.velrenex.doctor.widget.imagecache;

import android.content.Context;

/**
 * Older name of the image disk cache: the same store as ImageFileCache.
 */
public class DiskImageCache extends ImageFileCache {

    private static DiskImageCache instance;

    public static synchronized DiskImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new DiskImageCache();
        }
        return instance;
    }
}
