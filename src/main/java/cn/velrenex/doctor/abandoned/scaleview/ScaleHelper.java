/*
 * Singleton that works out one scale factor from the device's screen width. It applies that factor
 * to text sizes, pixel sizes, and a view's fixed size, margins and padding.
 */
package cn.velrenex.doctor.abandoned.scaleview;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按屏幕宽度缩放：设计稿宽 720 像素，屏宽与之的比例用于字号、尺寸、内外边距（Scale* 控件共用）。
 */
public class ScaleHelper {

    private static final float DESIGN_WIDTH = 720f;
    private static ScaleHelper instance;
    /**
     * Computed once, on the first getInstance() call. For example, a width of 1080 gives 1080 /
     * 720 = 1.5.
     */
    private final float scale;

    private ScaleHelper() {
        scale = Resources.getSystem().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }

    public static synchronized ScaleHelper getInstance() {
        if (instance == null) {
            instance = new ScaleHelper();
        }
        return instance;
    }

    public float scaleTextSize(float size) {
        return size * scale;
    }

    public int scaleSize(int size) {
        // Rounded to the nearest pixel. At scale 1.5, a size of 15 becomes 22.5, which rounds to
        // 23.
        return Math.round(size * scale);
    }

    /** 缩放控件的固定宽高、内边距和外边距（match/wrap 不变） */
    public void scaleView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled. MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 are left
            // as they are.
            if (lp.width > 0) lp.width = scaleSize(lp.width);
            if (lp.height > 0) lp.height = scaleSize(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                mp.setMargins(scaleSize(mp.leftMargin), scaleSize(mp.topMargin), scaleSize(mp.rightMargin), scaleSize(mp.bottomMargin));
            }
            // Setting the params again makes the view request a new layout with the changed
            // values.
            view.setLayoutParams(lp);
        }
        // Padding is scaled even when the view has no layout params. Nothing marks a view as done,
        // so calling scaleView twice on the same view scales it twice.
        view.setPadding(scaleSize(view.getPaddingLeft()), scaleSize(view.getPaddingTop()),
                scaleSize(view.getPaddingRight()), scaleSize(view.getPaddingBottom()));
    }
}
