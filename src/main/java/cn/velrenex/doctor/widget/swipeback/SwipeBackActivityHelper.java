/*
 * Keeps the single SwipeBackLayout of one activity. onPostCreate needs onActivityCreate to have
 * run first, since it attaches the layout created there. findViewById returns null until that
 * layout exists.
 */
package cn.velrenex.doctor.widget.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Wires a SwipeBackLayout into an activity: onActivityCreate (from onCreate) makes the window
 * background transparent so the activity below can show, onPostCreate moves the decor content
 * into the layout.
 */
public class SwipeBackActivityHelper {

    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the decor background as well leaves nothing opaque behind the content once it
        // slides.
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = new SwipeBackLayout(activity);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStarted() {
                // The window turns translucent only when a drag or a programmatic slide starts,
                // not at creation.
                Utils.convertActivityToTranslucent(activity);
            }
        });
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        // After onPostCreate the layout holds the whole decor content, so a lookup here can find
        // any view of the page.
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
