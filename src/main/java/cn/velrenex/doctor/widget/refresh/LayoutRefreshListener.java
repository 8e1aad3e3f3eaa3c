/*
 * Implemented by the screen that loads data: the first two methods start a load, and the last two
 * follow the layout's finish calls.
 */
package cn.velrenex.doctor.widget.refresh;

/**
 * Callbacks of HybRefreshLayout: a pull-down refresh, a load-more at the bottom, and the two
 * matching "finished" notifications sent by finishRefresh / finishLoadMore.
 */
public interface LayoutRefreshListener {

    void onRefresh();

    void onLoadMore();

    void onRefreshfinish();

    void onLoadMorefinish();
}
