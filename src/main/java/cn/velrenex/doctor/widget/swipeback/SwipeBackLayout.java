/*
 * Moves an activity's content into a frame that a ViewDragHelper can drag from the left edge.
 * DragCallback captures only the content, clamps it to the range 0 to width, and records
 * contentLeft and scrollPercent. onLayout and drawChild read those two fields to place the page
 * and paint the shade. After release, computeScroll settles the page frame by frame, and reaching
 * the full width finishes the activity. Listeners hear each slide start before it moves.
 */
package cn.velrenex.doctor.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and lets it be dragged right from the left edge. Let go past a
 * third of the width (or flung right) the content slides out and the activity finishes; otherwise
 * it slides back. The uncovered part is dimmed in proportion to how far the page still covers it.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface SwipeListener {
        void onScrollStarted();
    }

    /**
     * Fraction of the width that a release with no velocity must pass to finish, e.g. 360 px on a
     * 1080 px wide page.
     */
    private static final float FINISH_THRESHOLD = 1f / 3;

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Activity activity;
    private View contentView;
    private boolean enable = true;
    private int contentLeft;
    /**
     * contentLeft divided by the content width: 0 when the page is in place and 1 when it is fully
     * off to the right.
     */
    private float scrollPercent;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // Release speeds below 400 dp/s, e.g. 1200 px/s at density 3, reach onViewReleased as
        // zero, so the threshold decides those releases.
        dragHelper.setMinVelocity(400 * context.getResources().getDisplayMetrics().density);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    /**
     * Moves the decor view's first child (the activity content) into this layout, and puts this
     * layout in its place.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // The theme's window background is copied onto the moved content, since onActivityCreate
        // made the window itself transparent.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        if (contentView == null) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        for (SwipeListener l : listeners) {
            l.onScrollStarted();
        }
        // smoothSlideViewTo returns false when the content already sits at the target, so the
        // activity finishes at once.
        if (!dragHelper.smoothSlideViewTo(contentView, getWidth(), 0)) {
            finishActivity();
            return;
        }
        invalidate();
        // Finishes even when no animation frames run (e.g. the window is not drawn).
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after 600 ms whether or not the slide has ended; if the activity is already
                // finishing, finishActivity does nothing.
                finishActivity();
            }
        }, 600);
    }

    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        // An ArrayIndexOutOfBoundsException from the helper counts as no intercept, so the
        // children still receive the event.
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            // Content is placed at contentLeft rather than 0, so a relayout during a drag or
            // settle keeps the page where the helper moved it.
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && scrollPercent > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // Shade alpha falls from 0x99 (153) at rest to 0 when fully open, e.g. scrollPercent
            // 0.5 gives 76.
            int alpha = (int) (0x99 * (1 - scrollPercent));
            canvas.save();
            // Only the strip left of the content, the part it has uncovered, is shaded.
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            boolean edge = dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (view == contentView && edge) {
                for (SwipeListener l : listeners) {
                    l.onScrollStarted();
                }
                return true;
            }
            return false;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Any positive range makes the helper treat the child as horizontally draggable, which
            // it needs in order to intercept over clickable children.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and its width, e.g. a drag to -50 stays at 0 and a drag
            // to 1200 on a 1080 px page stays at 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrollPercent = Math.abs((float) left / Math.max(1, contentView.getWidth()));
            invalidate();
            if (scrollPercent >= 1) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward fling finishes and any leftward one returns; only a release with zero
            // velocity uses the threshold, e.g. letting go at 400 of 1080 px (0.37) finishes.
            int left = xvel > 0 || (xvel == 0 && scrollPercent > FINISH_THRESHOLD) ? width : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
