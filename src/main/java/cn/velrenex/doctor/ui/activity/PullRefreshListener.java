/*
 * Pull-down reloads through loadData(1). Load-more is answered at once by closing its indicator,
 * so the footer never stays spinning.
 */
package cn.velrenex.doctor.ui.activity;

import totem.widget.PullToRefreshListView;

/** 咨询池下拉：重新取整个池子（池子不分页，没有加载更多） */
class PullRefreshListener implements PullToRefreshListView.PullToRefreshListener {

    private final AdvicePoolActivity activity;

    PullRefreshListener(AdvicePoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData(1);
    }

    @Override
    public void onLoadMore() {
        activity.listView.loadMoreComplete();
    }
}
