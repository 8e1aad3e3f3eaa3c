package totem.util;

import android.content.res.Resources;

/** dp/px conversion with the system display metrics (no Context needed). */
public class DensityUtils {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
