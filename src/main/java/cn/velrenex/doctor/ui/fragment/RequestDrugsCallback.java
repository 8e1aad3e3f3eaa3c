/*
 * Handles later pages of drug records and stops the load-more indicator on every reply while the
 * view exists.
 */
package cn.velrenex.doctor.ui.fragment;

import cn.velrenex.doctor.model.SympDrug;

import org.json.JSONObject;

import java.util.ArrayList;

/** 用药记录后续页的回复：追加到列表；不满 10 条时不再上拉加载 */
class RequestDrugsCallback extends LoadDrugsCallback {

    RequestDrugsCallback(DrugFragment fragment) {
        super(fragment);
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (fragment.getView() == null) return;
        fragment.listView.stopLoadMore();
        ArrayList<SympDrug> page = page(data);
        // If no first page has been built yet, this reply is treated as the first page instead of
        // being appended.
        if (fragment.sympDrugs == null || fragment.adapter == null) {
            super.onSuccess(data);
            return;
        }
        fragment.sympDrugs.addAll(page);
        fragment.adapter.notifyDataSetChanged();
        // A short page, for example 7 records, turns pull-to-load off.
        fragment.listView.setPullLoadEnable(page.size() >= 10);
    }

    @Override
    public void onFailure(String msg, String code) {
        if (fragment.getView() != null) fragment.listView.stopLoadMore();
        super.onFailure(msg, code);
    }
}
