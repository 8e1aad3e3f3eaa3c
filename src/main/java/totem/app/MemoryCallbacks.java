/*
 * Memory callback that clears ImageLoader's in-memory cache on low memory and, when the UI is
 * hidden, marks the application as backgrounded and notifies it. application must be assigned
 * before onTrimMemory runs, since it is dereferenced there.
 */
package totem.app;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("NewApi")
public class MemoryCallbacks implements ComponentCallbacks2 {

    protected TTApplication application;

    @SuppressLint("NewApi")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @SuppressLint("NewApi")
    @Override
    public void onLowMemory() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onTrimMemory(int level) {
        // Every other trim level is ignored.
        if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            this.application.wasInBackground = true;
            this.application.applicationDidEnterBackground();
        }
    }
}
