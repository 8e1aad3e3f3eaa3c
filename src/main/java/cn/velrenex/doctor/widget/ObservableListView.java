/*
 * Adds one-shot load-more paging to the library list through its own scroll listener. loadingMore
 * blocks further requests until setCanLoadMore is called again, and that call also decides whether
 * paging stays on.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import totem.widget.PullToRefreshListView;

/**
 * The observablescrollview library's ListView (Scrollable: scroll callbacks, touch interception by a
 * parent ViewGroup) with the paging of totem's PullToRefreshListView that the older doctor home page
 * uses: once load-more is on, showing the last row asks the listener for the next page, and the next
 * setCanLoadMore ends that load. It has no pull-down gesture; the page turns refresh off.
 */
public class ObservableListView extends com.github.ksoichiro.android.observablescrollview.ObservableListView {

    private PullToRefreshListView.PullToRefreshListener listener;
    private boolean canLoadMore;
    private boolean loadingMore;

    public ObservableListView(Context context) {
        super(context);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires only when the adapter has rows beyond headers and footers and the last
                // item is visible. With one header, one footer and 10 rows the total is 12, so
                // first visible 8 with 4 visible gives 12 ≥ 12.
                if (canLoadMore && !loadingMore && listener != null
                        && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Set before the call so that the scroll events that follow don't ask for the
                    // same page again.
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setPullToRefreshListener(PullToRefreshListView.PullToRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing; this list never refreshes by pulling.
     */
    public void setCanRefresh(boolean canRefresh) {
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Every call ends the current load, whether the next page arrived or paging is being
        // turned off.
        loadingMore = false;
    }
}
