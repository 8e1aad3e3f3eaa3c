/*
 * Pages the surgery list through the activity's shared pageIndex. Pull-down resets it to 1 and
 * pull-up increments it, both before reloading, because loadSurgeryList reads the index. The
 * finish callbacks do nothing.
 */
package cn.velrenex.doctor.ui.activity;

import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

/** 转诊/手术列表：下拉从第一页重取，上拉取下一页 */
class SurgeryRefreshListener implements LayoutRefreshListener {

    private final ShouShuAcitivity activity;

    SurgeryRefreshListener(ShouShuAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.loadSurgeryList();
    }

    @Override
    public void onLoadMore() {
        activity.pageIndex++;
        activity.loadSurgeryList();
    }

    @Override
    public void onRefreshfinish() {
    }

    @Override
    public void onLoadMorefinish() {
    }
}
