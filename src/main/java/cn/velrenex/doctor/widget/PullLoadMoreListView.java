/*
 * Adds a zero-height header above the list rows and grows it in two ways. onTouchEvent turns a
 * downward drag that starts at the top into a header height of half the finger travel. onScroll
 * watches for the first data row coming into view while the list moves. Both paths end in
 * loadMore, which holds the loading flag until onLoadMoreComplete clears it and collapses the
 * header, so only one load runs at a time. The view is its own scroll listener and forwards every
 * event to the setmOnScrollListener listener after recording the state it needs.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Chat-style list that loads older items at its top. A header row (always list position 0) shows
 * the state. While setCanLoadMore(true): pulling down past the header height at the top and
 * letting go, or, with setScrollAutoLoadMore(true), scrolling up until the first row shows, calls
 * PullLoadMoreListener.onLoadMore once; onLoadMoreComplete ends that load.
 * setmOnScrollListener receives the list's scroll events; setCustomScrollListener is told when
 * the user starts to drag the list.
 */
public class PullLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface PullLoadMoreListener {
        void onLoadMore();
    }

    public interface IScrollListener {
        void onScrollStateChanged();
    }

    private PullLoadMoreListener pullLoadMoreListener;
    private OnScrollListener mOnScrollListener;
    private IScrollListener customScrollListener;
    private boolean canLoadMore;
    private boolean scrollAutoLoadMore;
    /**
     * True from a started loadMore until onLoadMoreComplete; while set, pulls and new loads are
     * refused.
     */
    private boolean loading;

    /**
     * Inner row whose height is changed; it sits in a wrapper so it always has LinearLayout params
     * to edit.
     */
    private final LinearLayout header;
    private final ProgressBar progressBar;
    private final TextView hintText;
    /**
     * Height of a full header, 48 dp: a halved pull this long arms a load, and a running load
     * shows the header at this height.
     */
    private final int headerHeight;
    /**
     * Y the pull is measured from; -1 means the gesture has not yet been at the top.
     */
    private float downY = -1;
    /**
     * First visible position from the previous onScroll, -1 before any, so onScroll can see a
     * crossing onto the first data row.
     */
    private int lastFirstVisible = -1;
    /**
     * Last scroll state seen, used to notice the idle-to-drag change and to ignore onScroll calls
     * made while idle.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public PullLoadMoreListView(Context context) {
        this(context, null);
    }

    public PullLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // With density 2 this is 96 px, which takes 192 px of finger travel to reach.
        headerHeight = (int) (48 * density);
        LinearLayout wrapper = new LinearLayout(context);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        header.addView(progressBar);
        hintText = new TextView(context);
        hintText.setTextColor(Color.GRAY);
        hintText.setPadding((int) (8 * density), 0, 0, 0);
        header.addView(hintText);
        // Height 0 keeps the header hidden until a pull or a load sets it.
        wrapper.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Not selectable; being the first header, it is always list position 0.
        addHeaderView(wrapper, null, false);
        // Uses super so this view stays its own listener; outside listeners go through
        // setmOnScrollListener.
        super.setOnScrollListener(this);
    }

    public void setPullLoadMoreListener(PullLoadMoreListener listener) {
        this.pullLoadMoreListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setScrollAutoLoadMore(boolean scrollAutoLoadMore) {
        this.scrollAutoLoadMore = scrollAutoLoadMore;
    }

    public void setmOnScrollListener(OnScrollListener listener) {
        this.mOnScrollListener = listener;
    }

    public void setCustomScrollListener(IScrollListener listener) {
        this.customScrollListener = listener;
    }

    /** 旧版聊天页用：收到列表的全部滚动事件（同 setmOnScrollListener） */
    public void setCustomScrollListener(OnScrollListener listener) {
        this.mOnScrollListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Ends the current load and hides the header.
     */
    public void onLoadMoreComplete() {
        loading = false;
        // Collapses the header whatever its height, also when called with no load running.
        setHeaderHeight(0);
    }

    /**
     * Starts a load as a pull or a scroll to the top would: only when loading more is allowed, a
     * listener is set and no load is running. Returns whether a load started.
     */
    public boolean loadMore() {
        if (!canLoadMore || loading || pullLoadMoreListener == null) {
            // A refused load also collapses any header left over from a pull.
            setHeaderHeight(0);
            return false;
        }
        loading = true;
        // Switches the header from the pull hint to the spinner and the loading text.
        progressBar.setVisibility(VISIBLE);
        hintText.setText("正在加载...");
        setHeaderHeight(headerHeight);
        // The flag is set before the callback, so a nested loadMore is refused and a synchronous
        // onLoadMoreComplete is not undone.
        pullLoadMoreListener.onLoadMore();
        return true;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) header.getLayoutParams();
        if (lp.height != height) {
            // Negative heights become 0, and layout is only requested when the height really
            // changes, since every move calls this.
            lp.height = Math.max(0, height);
            header.setLayoutParams(lp);
        }
    }

    /**
     * True when the first rows show unscrolled: the first visible position is the header or the
     * first data row, and the top child is not above the padding.
     */
    private boolean atTop() {
        // The header row is 0 px high while idle, so the first data row may be the top child.
        return getFirstVisiblePosition() <= getHeaderViewsCount() && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture is a pull candidate only if it starts at the top; otherwise -1
                // disables the pull.
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that scrolls the list back to the top takes the current Y as its start,
                // so the pull continues in the same gesture.
                if (downY < 0 && atTop()) {
                    downY = ev.getY();
                }
                if (downY >= 0 && canLoadMore && !loading && pullLoadMoreListener != null) {
                    // Half the finger travel: with headerHeight 96 px, a 150 px drag gives 75
                    // (pull hint) and a 200 px drag gives 100 (release hint).
                    int pull = (int) ((ev.getY() - downY) / 2);
                    if (pull > 0) {
                        progressBar.setVisibility(GONE);
                        hintText.setText(pull >= headerHeight ? "松开加载更多" : "下拉加载更多");
                        setHeaderHeight(pull);
                        // Keeps the growing header in view instead of letting the rows scroll.
                        setSelection(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // While a load runs the header is left as it is.
                if (downY >= 0 && !loading) {
                    // Same halving as the move, so the hint shown last matches whether letting go
                    // loads.
                    boolean pulled = (ev.getY() - downY) / 2 >= headerHeight;
                    // Only a real ACTION_UP can start a load; a cancel, a short pull or a refused
                    // loadMore collapses the header.
                    if (!(pulled && ev.getActionMasked() == MotionEvent.ACTION_UP && loadMore())) {
                        setHeaderHeight(0);
                    }
                }
                downY = -1;
                break;
            default:
                break;
        }
        // The list still gets every event, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once per drag, at the change from idle to touch scrolling; fling-to-touch changes
        // do not count.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && this.scrollState == SCROLL_STATE_IDLE && customScrollListener != null) {
            customScrollListener.onScrollStateChanged();
        }
        // Stored for onScroll's idle check and for the next transition test.
        this.scrollState = scrollState;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reaching the first data row while the user scrolls up starts the automatic load.
        int headers = getHeaderViewsCount();
        // Only a crossing counts: the last position must be below the first data row and the new
        // one at or above it while the list moves. With one header, going from 3 to 1 loads;
        // staying at 1, or arriving while idle, does not; the initial -1 never loads.
        if (scrollAutoLoadMore && firstVisibleItem <= headers && lastFirstVisible > headers && scrollState != SCROLL_STATE_IDLE) {
            loadMore();
        }
        lastFirstVisible = firstVisibleItem;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
