/*
 * Wraps ViewPager touch handling for picture pages. Multi-touch events are never intercepted, so a
 * pinch reaches the GestureImageView of the current page. An IllegalArgumentException thrown by
 * ViewPager's own handling is caught and treated as "not handled".
 */
package cn.velrenex.doctor.widget.gestureimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of GestureImageViews: it does not take a drag away from a zoomed picture that can
 * still pan that way, and ignores the pointer errors a pinch can cause in ViewPager.
 */
public class MyViewPager extends ViewPager {

    private GestureImageView[] gestureImages;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureImages(GestureImageView[] gestureImages) {
        this.gestureImages = gestureImages;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The current page's view is found only when an array was given and the current index lies
        // within it. It is used solely to decide whether multi-touch can be passed through.
        GestureImageView current = gestureImages != null && getCurrentItem() < gestureImages.length ? gestureImages[getCurrentItem()] : null;
        if (current != null && ev.getPointerCount() > 1) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event is reported as not consumed instead of letting the exception escape.
            return false;
        }
    }
}
