/*
 * Parses the data object into fragment.menses and asks MenstruationFragment to show it. Replies
 * without data, or replies that arrive after the view is gone, are skipped. Failures show a toast
 * only while the fragment is attached.
 */
package cn.velrenex.doctor.ui.fragment;

import cn.velrenex.doctor.model.Menses;

import com.google.gson.Gson;

import org.json.JSONObject;

import totem.http.HttpHandler;

/** 病历“月经史”的回复：data 读成 Menses 并显示 */
class MensesCallback extends HttpHandler<JSONObject> {

    private final MenstruationFragment fragment;

    MensesCallback(MenstruationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject data) {
        JSONObject menses = data.optJSONObject("data");
        // The view check keeps a late reply from touching views that have been torn down.
        if (menses != null && fragment.getView() != null) {
            fragment.menses = new Gson().fromJson(menses.toString(), Menses.class);
            fragment.showData();
        }
    }

    @Override
    public void onFailure(String msg, String code) {
        if (fragment.getActivity() != null) fragment.showToast(msg);
    }
}
