/*
 * ListView with pull-to-refresh through a header row and load-more through a footer row, both
 * reporting to one PullToRefreshListener. The header is built in code, measured once, and hidden
 * with a negative top padding equal to its height. onTouchEvent maps finger travel to that padding
 * and steps state through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. The list
 * registers itself as its own scroll listener to notice when the last row comes into view, and
 * forwards scroll events to any listener the caller sets. Each operation stays busy until the
 * caller ends it with refreshComplete or loadMoreComplete, or one of their older-named aliases.
 */
package totem.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down refresh (a header pulled out past its height and released) and
 * load-more (a footer shown when the user scrolls to the last row). Both report to
 * PullToRefreshListener and stay busy until refreshComplete / loadMoreComplete.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface PullToRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Header states: DONE is hidden, the two pull states follow the finger before release, and
     * REFRESHING keeps the header fully shown until refreshComplete.
     */
    private static final int DONE = 0, PULL_TO_REFRESH = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;
    /** Finger travel per pixel of header. */
    private static final float RATIO = 2f;

    private final LinearLayout headerView;
    private final TextView headerText, headerTime;
    private final ProgressBar headerProgress;
    private final LinearLayout footerView;
    private final View footerContent;
    /**
     * Natural height of the header, measured once in the constructor; the hidden padding is its
     * negative and the refresh threshold is the pull distance equal to it.
     */
    private int headerHeight;
    /**
     * Set when setAdapter first adds the footer; startLoadMore does nothing before that.
     */
    private boolean footerAdded;

    private PullToRefreshListener listener;
    /**
     * The caller's scroll listener; the list keeps the real listener slot for itself.
     */
    private OnScrollListener userScrollListener;
    private boolean canRefresh = true, canLoadMore;
    private int state = DONE;
    /**
     * True from startLoadMore until loadMoreComplete, so one load-more is reported per completion.
     */
    private boolean loadingMore;
    /**
     * True while the current gesture began, or has arrived, at the top of the list, so moves count
     * as a pull rather than a scroll.
     */
    private boolean tracking;
    /**
     * Finger y where tracking began; pull distance is measured from here.
     */
    private float startY;
    /**
     * Last state passed to onScrollStateChanged, read by onScroll to tell a user scroll from a
     * layout pass.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(10);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(0, 0, 0, 0);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(GONE);
        headerView.addView(headerProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(pad, pad, pad, pad);
        headerText = newText(context, 14);
        headerTime = newText(context, 12);
        texts.addView(headerText);
        texts.addView(headerTime);
        headerView.addView(texts);
        // The labels are set before measuring so the measured height includes their text.
        updateHeader();
        // UNSPECIFIED in both directions lets the header take its natural size, because no parent
        // has laid it out yet.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        // A negative top padding equal to the height pushes the header's content out of view while
        // the row stays in the list.
        setHeaderPadding(-headerHeight);
        // Added as not selectable, so a tap on the header never counts as an item click.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView footerText = newText(context, 14);
        footerText.setText("正在加载...");
        footerText.setPadding(pad, 0, 0, 0);
        content.addView(footerText);
        // The spinner and text stay gone until a load starts, so the otherwise empty footer row
        // takes no height.
        content.setVisibility(GONE);
        footerView.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerContent = content;
        // Goes to the superclass directly because the override below only stores the caller's
        // listener.
        super.setOnScrollListener(this);
    }

    private TextView newText(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(0xFF888888);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel, for example 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The loading footer goes last, after any footer the caller added before this call.
        if (!footerAdded) {
            addFooterView(footerView, null, false);
            footerAdded = true;
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not replace the list's own listener; onScroll and onScrollStateChanged pass events
        // on to this one.
        userScrollListener = l;
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Turning load-more off also ends a load that is running and hides its footer.
        if (!canLoadMore) loadMoreComplete();
    }

    /**
     * Starts a refresh as if the user had pulled, even when pulling is disabled. With showHeader
     * (and pulling enabled) the header shows the refreshing state; otherwise it stays hidden.
     */
    public void triggerRefresh(boolean showHeader) {
        // A second trigger while refreshing is ignored, so onRefresh is never reported twice in a
        // row.
        if (state == REFRESHING) return;
        state = REFRESHING;
        if (showHeader && canRefresh) {
            updateHeader();
            // Padding 0 shows the whole header, and setSelection(0) scrolls so it is in view.
            setHeaderPadding(0);
            setSelection(0);
        }
        // The listener is called even when the header stays hidden; refreshComplete must still be
        // called to leave REFRESHING.
        if (listener != null) listener.onRefresh();
    }

    /** Ends the refresh; a non-null date is shown as the last update time. */
    public void refreshComplete(Date date) {
        if (date != null) {
            // Formats as year-month-day hour:minute; a null date keeps whatever time was shown
            // before.
            headerTime.setText("最近更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date));
        }
        state = DONE;
        updateHeader();
        // Hides the header again, whatever state it was left in.
        setHeaderPadding(-headerHeight);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        footerContent.setVisibility(GONE);
    }

    /** Ends whichever of refresh and load-more is running (the older screens' name). */
    public void onRefreshComplete() {
        // Ends the refresh only if one is running, stamping the current time, and always clears
        // load-more.
        if (state == REFRESHING) refreshComplete(new Date());
        loadMoreComplete();
    }

    /** Starts a refresh with the header shown (the older screens' name). */
    public void performRefresh() {
        triggerRefresh(true);
    }

    /** Starts a refresh with the header hidden (the older circle page's name). */
    public void autoPullRefreshWithoutAnimate() {
        triggerRefresh(false);
    }

    /** Ends the refresh (the older circle page's name). */
    public void stopRefresh() {
        refreshComplete(new Date());
    }

    /** Ends load-more (the older circle page's name). */
    public void stopLoadMore() {
        loadMoreComplete();
    }

    private void setHeaderPadding(int top) {
        headerView.setPadding(0, top, 0, 0);
    }

    private void updateHeader() {
        headerProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        headerText.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
    }

    private boolean atTop() {
        // Any first visible row other than position 0 (the header) means the list is scrolled
        // down.
        if (getFirstVisiblePosition() != 0) return false;
        View first = getChildAt(0);
        // An empty list counts as at the top; otherwise the first child must not sit above the
        // list's top padding.
        return first == null || first.getTop() >= getListPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With pulling disabled or a refresh running, touches go straight to the list, and
        // tracking is cleared so a later gesture starts afresh.
        if (!canRefresh || state == REFRESHING) {
            tracking = false;
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press made while the list is already at the top can start a pull at once.
                tracking = atTop();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture that began lower can become a pull once the list reaches the top;
                // startY is reset so the pull is measured from that point, not from the press.
                if (!tracking && atTop()) {
                    tracking = true;
                    startY = ev.getY();
                }
                if (tracking) {
                    // Travel is divided by RATIO: for example a 240 px drag gives pulled 120,
                    // which with headerHeight 100 is RELEASE_TO_REFRESH, and the padding becomes
                    // 20, so the header is fully out with 20 px of slack above it.
                    float pulled = (ev.getY() - startY) / RATIO;
                    if (pulled > 0) {
                        int newState = pulled >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                        // The labels change only on a state change, not on every move.
                        if (newState != state) {
                            state = newState;
                            updateHeader();
                        }
                        setHeaderPadding((int) pulled - headerHeight);
                        // Consuming the move and pinning the top row keeps the list from scrolling
                        // while the header grows.
                        setSelection(0);
                        return true;
                    } else if (state != DONE) {
                        state = DONE;
                        setHeaderPadding(-headerHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
                    // Only a real UP past the threshold refreshes; a CANCEL, or an UP short of the
                    // threshold, just hides the header.
                    if (state == RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        state = REFRESHING;
                        updateHeader();
                        setHeaderPadding(0);
                        if (listener != null) listener.onRefresh();
                    } else {
                        state = DONE;
                        setHeaderPadding(-headerHeight);
                    }
                    // The list saw no move, so a plain UP would be taken for a row click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // Stopping with the last position in view (which includes the footer) starts a load.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
        if (userScrollListener != null) userScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a user scroll starts loading, not the layout pass after new data arrived.
        if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void startLoadMore() {
        // Load-more needs to be enabled, idle, not competing with a refresh, have someone to
        // report to, and have its footer in place.
        if (!canLoadMore || loadingMore || state == REFRESHING || listener == null || !footerAdded) return;
        // A list that holds only headers and footers has no data rows, so there is nothing to load
        // after.
        if (getCount() <= getHeaderViewsCount() + getFooterViewsCount()) return;
        loadingMore = true;
        footerContent.setVisibility(VISIBLE);
        // onLoadMore is posted rather than called inside the scroll callback; if loadMoreComplete
        // or setCanLoadMore(false) runs before the post, loadingMore is false again and the call
        // is dropped.
        post(new Runnable() {
            @Override
            public void run() {
                if (loadingMore && listener != null) listener.onLoadMore();
            }
        });
    }
}
