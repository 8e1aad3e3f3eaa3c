/*
 * Merges one page of appointments into the activity's shared list and updates the list, the empty
 * view and the load-more state. The page number is read from activity.page, so it must still point
 * at the requested page when the reply arrives.
 */
package cn.velrenex.doctor.ui.activity;

import android.view.View;

import cn.velrenex.doctor.model.AppointmentBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;
import java.util.List;

import totem.http.HttpHandler;

/** 我的预约一页的回复：第一页替换列表，之后追加；满 20 条才可继续加载；没有预约时显示空提示 */
class LoadCallback extends HttpHandler<JSONObject> {

    private final AppointmentActivity activity;

    LoadCallback(AppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.hiddenLoadingView();
        // Both the refresh and load-more indicators are closed, since the reply does not say which
        // one started the request.
        activity.listView.refreshComplete(new Date());
        activity.listView.loadMoreComplete();
        JSONArray array = data.optJSONArray("data");
        List<AppointmentBean> page = array == null ? null : new Gson().<List<AppointmentBean>>fromJson(array.toString(),
                new TypeToken<List<AppointmentBean>>() {
                }.getType());
        if (activity.page == 1) {
            activity.appointments.clear();
        }
        if (page != null) {
            activity.appointments.addAll(page);
        }
        // A full page of 20 means more may exist. For example, 20 items enables load-more, while 7
        // items or a missing array disables it.
        activity.listView.setCanLoadMore(page != null && page.size() >= 20);
        activity.adapter.notifyDataSetChanged();
        activity.emptyView.setVisibility(activity.appointments.isEmpty() ? View.VISIBLE : View.GONE);
        activity.listView.setVisibility(activity.appointments.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFailure(String msg, String code) {
        activity.hiddenLoadingView();
        activity.listView.refreshComplete(null);
        activity.listView.loadMoreComplete();
        activity.showToast(msg);
    }
}
