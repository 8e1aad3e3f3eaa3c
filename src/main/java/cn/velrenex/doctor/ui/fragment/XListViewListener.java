/*
 * Pull callbacks for DrugFragment: the fragment's page counter is reset to 1 on refresh and
 * pre-incremented on load-more, so the request always uses the new value.
 */
package cn.velrenex.doctor.ui.fragment;

import cn.velrenex.doctor.util.XListView;

/** 用药记录：下拉从第一页重取，上拉取下一页 */
class XListViewListener implements XListView.IXListViewListener {

    private final DrugFragment fragment;

    XListViewListener(DrugFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 1;
        fragment.loadDrugs(1);
    }

    @Override
    public void onLoadMore() {
        fragment.requestDrugPage(++fragment.pageIndex);
    }
}
