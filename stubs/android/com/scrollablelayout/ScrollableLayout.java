// Stand-in for the ScrollableLayout library (cpoopc, not served here): a vertical layout whose
// first child (the header) scrolls away when the user drags up, after which the current inner
// list (see ScrollableHelper) scrolls; dragging down brings the header back once the list is
// at its top. No custom attrs.
package com.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper helper = new ScrollableHelper();
    private float lastY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    private int maxScroll() {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        return header == null ? 0 : header.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children below the header get the full height, so they fill the screen once it is gone.
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (getChildCount() > 1 && h > 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h + maxScroll(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = lastY - ev.getY();
            return (dy > 0 && getScrollY() < maxScroll()) || (dy < 0 && getScrollY() > 0 && helper.isTop());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // There is no fling here, so the header stops where the finger lifts. The library's layout
        // keeps scrolling with the release velocity.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int dy = (int) (lastY - ev.getY());
            scrollTo(0, Math.max(0, Math.min(maxScroll(), getScrollY() + dy)));
            lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        return true;
    }
}
