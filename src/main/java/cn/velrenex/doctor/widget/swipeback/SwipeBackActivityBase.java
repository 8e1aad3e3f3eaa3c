/*
 * Lets callers reach an activity's swipe-back layout, turn the gesture on or off, or close the
 * page by sliding it away.
 */
package cn.velrenex.doctor.widget.swipeback;

/**
 * What an activity with swipe-to-go-back offers (implemented by BaseSwipeBackActivity).
 */
public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /**
     * Slides the page out to the right and finishes the activity.
     */
    void scrollToFinishActivity();
}
