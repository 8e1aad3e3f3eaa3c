/*
 * Keeps one piece of row state: the set of open adapter positions. onInterceptTouchEvent records
 * the row under a down and closes other open rows when the down lands elsewhere. startSwipe claims
 * a mostly horizontal drag; after that, onTouchEvent slides that row's front and, on release,
 * opens, closes or dismisses the row. layoutChildren reapplies the set after each layout, so
 * recycled row views show the right state.
 */
package cn.velrenex.doctor.widget.swipelistview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/**
 * ListView whose rows slide left to uncover actions behind them. A row is a ViewGroup whose back
 * view (id "back", else its first child) lies under the front view (id "front", else its last
 * child). An open row's front stays offsetLeft px visible; the back is invisible while the row is
 * closed. Tapping a closed row's front calls onClickFrontView; tapping elsewhere closes open rows.
 */
public class SwipeListView extends ListView {

    /**
     * Only NONE and RIGHT disable swiping; BOTH and LEFT behave the same, since rows only slide
     * left.
     */
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_RIGHT = 2;
    public static final int SWIPE_MODE_LEFT = 3;
    public static final int SWIPE_ACTION_REVEAL = 0;
    public static final int SWIPE_ACTION_DISMISS = 1;

    private BaseSwipeListViewListener listener;
    private int swipeMode = SWIPE_MODE_BOTH;
    private int swipeActionLeft = SWIPE_ACTION_REVEAL;
    /**
     * Width of the front, in px, left showing when a row is open; the open offset is the width
     * minus this, e.g. 1080 - 240 = 840 px.
     */
    private float offsetLeft;
    private long animationTime = 200;
    private boolean openOnLongPress = true; // stored only: rows open by swiping
    /**
     * Holds adapter positions, not child indexes, so the state survives scrolling and view
     * recycling.
     */
    private final Set<Integer> opened = new HashSet<>();
    private final int touchSlop;

    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private View downFront;
    private boolean swiping;
    /**
     * Set when a down closed other rows; the rest of that gesture is consumed.
     */
    private boolean swallow;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public void setSwipeActionLeft(int swipeActionLeft) {
        this.swipeActionLeft = swipeActionLeft;
    }

    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setAnimationTime(long animationTime) {
        this.animationTime = animationTime;
    }

    public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
        this.openOnLongPress = openOnLongPress;
    }

    public boolean isOpened(int position) {
        return opened.contains(position);
    }

    public void openAnimate(int position) {
        opened.add(position);
        animateRow(position);
        if (listener != null) {
            listener.onOpened(position, false);
        }
    }

    public void closeAnimate(int position) {
        // Only a position that was open animates and reports onClosed; closing a closed row does
        // nothing.
        if (opened.remove(position)) {
            animateRow(position);
            if (listener != null) {
                listener.onClosed(position, false);
            }
        }
    }

    public void closeOpenedItems() {
        for (Integer position : new HashSet<>(opened)) {
            closeAnimate(position);
        }
    }

    /**
     * Closes the row and reports it through onDismiss; the owner removes the data.
     */
    public void dismiss(final int position) {
        opened.remove(position);
        animateRow(position);
        final int[] positions = {position};
        // The callback waits animationTime so the slide can finish first; the row's open state is
        // already cleared by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDismiss(positions);
                }
            }
        }, animationTime);
    }

    private float openDistance() {
        return Math.max(0, getWidth() - offsetLeft);
    }

    private View rowAt(int position) {
        // Maps an adapter position to a child index, e.g. position 7 with 1 header and first
        // visible 5 gives child 3; rows off screen give null.
        int index = position + getHeaderViewsCount() - getFirstVisiblePosition();
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    private View part(View row, String name, boolean front) {
        if (!(row instanceof ViewGroup)) {
            return front ? row : null;
        }
        ViewGroup group = (ViewGroup) row;
        // The ids are looked up by name at runtime; when they are missing, a row with two or more
        // children uses its first child as back and its last as front.
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View v = id != 0 ? group.findViewById(id) : null;
        if (v == null && group.getChildCount() >= 2) {
            v = group.getChildAt(front ? group.getChildCount() - 1 : 0);
        }
        return v != null || !front ? v : row;
    }

    private void animateRow(int position) {
        View row = rowAt(position);
        if (row == null) {
            return;
        }
        boolean open = opened.contains(position);
        View back = part(row, "back", false);
        // The back is shown before an opening slide and hidden as soon as a closing slide starts.
        if (back != null && open) {
            back.setVisibility(VISIBLE);
        }
        part(row, "front", true).animate().translationX(open ? -openDistance() : 0).setDuration(animationTime).start();
        if (back != null && !open) {
            back.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        int headers = getHeaderViewsCount();
        for (int i = 0; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i - headers;
            if (position < 0 || position >= getCount() - headers - getFooterViewsCount()) {
                continue;
            }
            View row = getChildAt(i);
            boolean open = opened.contains(position);
            View front = part(row, "front", true);
            // State is set without animation, because a relayout can give an open position a
            // recycled view.
            front.setTranslationX(open ? -openDistance() : 0);
            View back = part(row, "back", false);
            if (back != null) {
                back.setVisibility(open ? VISIBLE : INVISIBLE);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                swallow = false;
                int listPosition = pointToPosition((int) downX, (int) downY);
                // Converted to an adapter position; a header gives a negative value and therefore
                // no front view.
                downPosition = listPosition == INVALID_POSITION ? INVALID_POSITION : listPosition - getHeaderViewsCount();
                View row = downPosition < 0 ? null : rowAt(downPosition);
                downFront = row == null ? null : part(row, "front", true);
                // A down on any row other than an open one, including a header or empty space
                // (INVALID_POSITION), only closes the open rows, and the gesture is swallowed.
                if (!opened.isEmpty() && !opened.contains(downPosition)) {
                    closeOpenedItems();
                    swallow = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSwipe(MotionEvent ev) {
        if (swiping || swipeMode == SWIPE_MODE_NONE || swipeMode == SWIPE_MODE_RIGHT || downFront == null) {
            return swiping;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // The horizontal move must exceed the slop and twice the vertical move, e.g. dx 30 with dy
        // 14 starts a swipe (given a slop under 30) but dy 16 does not.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
            swiping = true;
            View row = rowAt(downPosition);
            View back = row == null ? null : part(row, "back", false);
            if (back != null) {
                back.setVisibility(VISIBLE);
            }
            requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (swallow) {
            swallow = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            return true;
        }
        if (!swiping && action == MotionEvent.ACTION_MOVE) {
            startSwipe(ev);
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        // An open row starts from its open offset, so dragging right from there closes it.
        float base = opened.contains(downPosition) ? -openDistance() : 0;
        // Clamped between the full width to the left and 0, e.g. base -840 plus a 100 px drag to
        // the right gives -740.
        float x = Math.max(-getWidth(), Math.min(0, base + ev.getX() - downX));
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                downFront.setTranslationX(x);
                if (listener != null) {
                    listener.onMove(downPosition, x);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // With DISMISS, a release past half the width removes the row; otherwise a release
                // past half the open distance opens it, e.g. -500 with an open distance of 840
                // opens.
                if (swipeActionLeft == SWIPE_ACTION_DISMISS && x < -getWidth() / 2f) {
                    dismiss(downPosition);
                } else if (x < -openDistance() / 2f) {
                    openAnimate(downPosition);
                } else {
                    // Added first so that closeAnimate always animates back and reports onClosed,
                    // even for a row that was never open.
                    opened.add(downPosition);
                    closeAnimate(downPosition);
                }
                // The list receives a CANCEL copy so it drops its own press and click handling for
                // this gesture.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        int adapterPosition = position - getHeaderViewsCount();
        // A tap on an open row closes it and is not reported as a click.
        if (opened.contains(adapterPosition)) {
            closeAnimate(adapterPosition);
            return true;
        }
        if (listener != null && adapterPosition >= 0) {
            listener.onClickFrontView(adapterPosition);
        }
        return super.performItemClick(view, position, id);
    }
}
