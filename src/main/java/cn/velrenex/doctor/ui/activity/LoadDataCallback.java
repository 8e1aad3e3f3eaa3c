/*
 * Replaces the activity's session list with the reply's data array on every success, because the
 * pool is loaded whole. Failure keeps the old list and only shows a toast.
 */
package cn.velrenex.doctor.ui.activity;

import android.view.View;

import cn.velrenex.doctor.model.Session;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import totem.http.HttpHandler;

/** 咨询池列表的回复：data 中的会话替换列表，列表为空时显示“暂无”提示 */
class LoadDataCallback extends HttpHandler<JSONObject> {

    private final AdvicePoolActivity activity;

    LoadDataCallback(AdvicePoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The refresh time is stamped only on success.
        activity.listView.refreshComplete(new java.util.Date());
        JSONArray array = data.optJSONArray("data");
        List<Session> list = array == null ? null : new Gson().<List<Session>>fromJson(array.toString(),
                new TypeToken<List<Session>>() {
                }.getType());
        // The list is cleared before the null check, so a reply without data empties the list and
        // shows the empty view.
        activity.sessions.clear();
        if (list != null) {
            activity.sessions.addAll(list);
        }
        activity.adapter.notifyDataSetChanged();
        activity.emptyView.setVisibility(activity.sessions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(String msg, String code) {
        activity.listView.refreshComplete(null);
        activity.showToast(msg);
    }
}
