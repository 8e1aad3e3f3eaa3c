/*
 * Keeps recently used bitmaps in an LruCache whose limit and entry sizes are both counted in KB.
 * The least recently used entries are evicted once the total goes over the limit. getInstance
 * builds the single shared instance on its first call.
 */
package cn.velrenex.doctor.widget.imagecache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide in-memory bitmap cache keyed by image URL, sized at an eighth of the app's memory
 * class.
 */
public class ImageMemoryCache {

    private static ImageMemoryCache instance;
    private final LruCache<String, Bitmap> cache;

    protected ImageMemoryCache(int maxKb) {
        // maxKb is the limit in the same unit that sizeOf returns, so in kilobytes.
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Bitmap size in KB, at least 1, so very small bitmaps still count towards the
                // limit.
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public static synchronized ImageMemoryCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // getMemoryClass is in MB. 64 MB is used if the service is not available.
            int memoryMb = am != null ? am.getMemoryClass() : 64;
            // Example: a 64 MB memory class gives 64*1024/8 = 8192 KB.
            instance = new ImageMemoryCache(memoryMb * 1024 / 8);
        }
        return instance;
    }

    public Bitmap getBitmapFromCache(String url) {
        // LruCache does not accept null keys, so a null URL is answered as a miss here.
        return url == null ? null : cache.get(url);
    }

    public void addBitmapToCache(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            // Putting an existing URL replaces the old bitmap and updates the cache's size total.
            cache.put(url, bitmap);
        }
    }

    public void clearCache() {
        cache.evictAll();
    }
}
