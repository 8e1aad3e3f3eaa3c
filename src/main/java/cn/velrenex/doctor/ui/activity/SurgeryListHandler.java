/*
 * Handles one page of the doctor list for ShouShuAcitivity. It reads activity.pageIndex to decide
 * whether to replace or append, and records whether a reload is still needed.
 */
package cn.velrenex.doctor.ui.activity;

import android.view.View;

import cn.velrenex.doctor.model.ShouShuBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import totem.http.HttpHandler;

/** 转诊/手术医生列表一页的回复：第一页替换列表，之后追加；满 20 条才可上拉；没有时显示空提示 */
class SurgeryListHandler extends HttpHandler<JSONObject> {

    private final ShouShuAcitivity activity;

    SurgeryListHandler(ShouShuAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.hiddenLoadingView();
        activity.refreshLayout.finishAll();
        // needsReload is cleared on success and set on failure, so the activity can tell whether
        // the last load got through.
        activity.needsReload = false;
        JSONArray array = data.optJSONArray("data");
        List<ShouShuBean> page = array == null ? null : new Gson().<List<ShouShuBean>>fromJson(array.toString(),
                new TypeToken<List<ShouShuBean>>() {
                }.getType());
        // pageIndex must still be the requested page when the reply arrives.
        if (activity.pageIndex == 1) {
            activity.items.clear();
        }
        if (page != null) {
            activity.items.addAll(page);
        }
        // 20 items enables load-more; fewer items, or a missing array, disables it.
        activity.refreshLayout.setCanLoadMore(page != null && page.size() >= 20);
        activity.adapter.notifyDataSetChanged();
        activity.emptyText.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(String msg, String code) {
        activity.hiddenLoadingView();
        activity.refreshLayout.finishAll();
        activity.needsReload = true;
        activity.showToast(msg);
    }
}
