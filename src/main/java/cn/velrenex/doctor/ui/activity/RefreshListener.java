/*
 * Forwards gestures to loadData, passing 0 for pull-down and 1 for load-more; loadData decides
 * what the argument means.
 */
package cn.velrenex.doctor.ui.activity;

import totem.widget.PullToRefreshListView;

/** 我的预约：下拉从第一页重取，上拉取下一页 */
class RefreshListener implements PullToRefreshListView.PullToRefreshListener {

    private final AppointmentActivity activity;

    RefreshListener(AppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData(0);
    }

    @Override
    public void onLoadMore() {
        activity.loadData(1);
    }
}
