// Stand-in for android-gif-drawable's GifDrawable: the served library decodes with native code built for Android
// devices only, which cannot load on this JVM host. This one shows the GIF's first frame (decoded by
// BitmapFactory) and keeps the animation state the app sets.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable implements Animatable {

    private boolean running;
    private int loopCount;

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, BitmapFactory.decodeResource(res, id));
        if (getBitmap() == null) throw new IOException("not a GIF: resource " + id);
    }

    /**
     * The count is only kept and nothing here loops, whereas the library stops playback after this
     * many loops, with 0 meaning forever.
     */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
