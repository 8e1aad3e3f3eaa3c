/*
 * Drives a looping carousel on top of a ViewPager. Setting an InfinitePagerAdapter with more than
 * one real item selects item 0 of the middle loop. recenter() jumps back into the middle loop
 * without animation whenever the pager sits in the first or last n positions, so an edge is never
 * reached. One Runnable, posted on the view's own message queue, advances one page per tick while
 * autoScroll is set. schedule() is the only method that posts it, so at most one tick is ever
 * pending.
 */
package cn.velrenex.doctor.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for InfinitePagerAdapter carousels: starts in the middle of the looped pages, jumps
 * back to the middle (same item) when it nears either end, and can advance by itself every
 * setAutoScrollTime ms between startAutoScroll and stopAutoScroll. A touch pauses the
 * auto-scroll until the finger is lifted.
 */
public class InfiniteViewPager extends ViewPager {

    /**
     * Delay in milliseconds between automatic advances; a new value is used from the next
     * schedule() call on.
     */
    private int autoScrollTime = 5000;
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // An advance needs at least two pages. When the check fails the task skips the advance
            // but still reschedules itself below.
            if (autoScroll && adapter != null && adapter.getCount() > 1) {
                // Recentering first keeps current + 1 inside the adapter when the pager rests on
                // the last looped page.
                recenter();
                setCurrentItem(getCurrentItem() + 1, true);
            }
            schedule();
        }
    };

    public InfiniteViewPager(Context context) {
        this(context, null);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Waiting for the idle state means the unanimated jump never interrupts a drag or
                // a fling.
                if (state == SCROLL_STATE_IDLE) {
                    recenter();
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfinitePagerAdapter) {
            int n = ((InfinitePagerAdapter) adapter).getItemCount();
            if (n > 1) {
                // The index is a multiple of n, so it always shows item 0.
                setCurrentItem(n * (InfinitePagerAdapter.LOOPS / 2), false);
            }
        }
    }

    private void recenter() {
        if (!(getAdapter() instanceof InfinitePagerAdapter)) {
            return;
        }
        InfinitePagerAdapter adapter = (InfinitePagerAdapter) getAdapter();
        int n = adapter.getItemCount();
        int current = getCurrentItem();
        // Example with n = 3: current 2 lies in the first block, so it moves to 3 * (LOOPS / 2) +
        // 2 and still shows item 2. Positions outside both end blocks are left alone.
        if (n > 1 && (current < n || current >= adapter.getCount() - n)) {
            setCurrentItem(n * (InfinitePagerAdapter.LOOPS / 2) + current % n, false);
        }
    }

    public void setAutoScrollTime(int autoScrollTime) {
        this.autoScrollTime = autoScrollTime;
    }

    public void startAutoScroll() {
        autoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(scrollTask);
    }

    private void schedule() {
        // Cancelling first means that repeated calls from touch, attach or the task itself restart
        // the delay instead of stacking posts.
        removeCallbacks(scrollTask);
        if (autoScroll) {
            postDelayed(scrollTask, autoScrollTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger going down cancels the pending advance. Lifting or cancelling the gesture
        // starts a full new delay.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(scrollTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps a detached view from receiving further page advances.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
