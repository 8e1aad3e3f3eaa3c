/*
 * Separate singleton memory cache with its own LruCache, distinct from
 * ImageMemoryCache.getInstance(). Its limit is based on the VM heap rather than the memory class.
 */
package cn.velrenex.doctor.widget.imagecache;

/**
 * Older name of the in-memory image cache (same API as ImageMemoryCache), sized at an eighth of
 * the VM heap.
 */
public class ImageCacheManager extends ImageMemoryCache {

    private static ImageCacheManager instance;

    private ImageCacheManager() {
        // maxMemory is in bytes, so /1024 gives KB, the unit used by sizeOf, and /8 takes an
        // eighth. Example: a 256 MB heap gives 32768 KB.
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }
}
