/*
 * A ListView that adds pull-down refresh, through a header whose height follows the finger, and
 * load-more, through a footer that is tapped or reached by scrolling. It registers itself as its
 * own scroll listener, keeps any outside listener in scrollListener and forwards every event to
 * it. pullLoading blocks overlapping load-more calls until the owner calls stopLoadMore. The
 * footer is attached in setAdapter, so it appears only after an adapter is set.
 */
package cn.velrenex.doctor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。始终带一个刷新头（列表位置因此从 1 开始）和一个加载更多的底部。
 * 下拉松手超过刷新头高度时回调 onRefresh；滑到底部或点击底部时回调 onLoadMore，加载完调用 stopLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Drag resistance: the header grows by the finger distance divided by 1.8, so a 90 px drag
     * adds 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener listener;
    private OnScrollListener scrollListener;
    private TextView headerView;
    private TextView footerView;
    private LinearLayout footerContainer;
    /**
     * Header height in pixels beyond which releasing triggers a refresh; init sets it by
     * converting 60 dp.
     */
    private int headerTrigger;
    /**
     * -1 means no drag is being tracked; it is reset on every up or cancel event.
     */
    private float lastY = -1;
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad = false;
    private boolean pullLoading = false;
    /**
     * True only while the scroll state is not idle, so onScroll calls made for layout or data
     * changes do not trigger load-more.
     */
    private boolean userScrolling = false;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Calls super directly, because this class's own setOnScrollListener only stores an
        // outside listener.
        super.setOnScrollListener(this);
        headerTrigger = BaseUtil.dip2px(context, 60);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText("下拉刷新");
        // A zero height hides the header until a pull gives it height.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The header is not selectable and takes list position 0, so adapter rows start at
        // position 1.
        addHeaderView(headerView, null, false);

        footerContainer = new LinearLayout(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText("查看更多");
        int pad = BaseUtil.dip2px(context, 12);
        footerView.setPadding(0, pad, 0, pad);
        // Stays hidden until setPullLoadEnable(true) is called.
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The text view is wrapped in a container so that the footer row stays in the list while
        // the text is hidden.
        footerContainer.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        // 底部在 setAdapter 前加入，保证它在最后
        if (getFooterViewsCount() == 0) {
            // The count check keeps repeated setAdapter calls from adding the footer twice.
            addFooterView(footerContainer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // Collapses a header that is partly pulled down.
        if (!enable) setHeaderHeight(0);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        // Clears a pending load so that re-enabling later can start a new one.
        if (!enable) pullLoading = false;
        footerView.setText("查看更多");
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopLoadMore() {
        // The text is reset only when a load was running, so calling this twice has no further
        // effect.
        if (pullLoading) {
            pullLoading = false;
            footerView.setText("查看更多");
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the listener rather than replacing this view as the real scroll listener, so
        // load-more detection keeps working.
        scrollListener = l;
    }

    private void startLoadMore() {
        // Ignored when load-more is disabled or already running, so repeated scrolling at the
        // bottom calls onLoadMore once until stopLoadMore.
        if (!enablePullLoad || pullLoading) return;
        pullLoading = true;
        footerView.setText("正在加载...");
        if (listener != null) listener.onLoadMore();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // A negative height from an upward drag is clamped to 0.
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
        // Example with headerTrigger at 180 px: a height of 200 shows the release prompt, and 150
        // shows the pull prompt.
        headerView.setText(lp.height > headerTrigger ? "松开刷新" : "下拉刷新");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the list content moves under the finger
                // while the header resizes.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers moves that arrive with no tracked down event; the first such move then
                // gives a delta of 0.
                if (lastY == -1) lastY = ev.getRawY();
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (enablePullRefresh && getFirstVisiblePosition() == 0
                        && (headerView.getLayoutParams().height > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (headerView.getLayoutParams().height + deltaY / OFFSET_RADIO));
                    // Keeps the list pinned at the top while the header is resized.
                    setSelection(0);
                    // Consumes the move so the ListView does not scroll as well.
                    return true;
                }
                break;
            default:
                // Up, cancel and every other action end the drag.
                lastY = -1;
                if (headerView.getLayoutParams().height > 0) {
                    // Decided before collapsing, because setHeaderHeight(0) resets the height this
                    // test reads.
                    boolean refresh = enablePullRefresh && headerView.getLayoutParams().height > headerTrigger;
                    setHeaderHeight(0);
                    // The header collapses at once; onRefresh has no matching stop call.
                    if (refresh && listener != null) listener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both touch scrolling and flinging count as user scrolling.
        userScrolling = scrollState != SCROLL_STATE_IDLE;
        if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // 用户滑到最后一行（底部）时自动加载更多
        if (userScrolling && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}
