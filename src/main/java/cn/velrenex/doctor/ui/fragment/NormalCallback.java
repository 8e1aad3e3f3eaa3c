/*
 * Fills fragment.normal from the data object and calls NormalFragment.showData. A reply with no
 * data object, or one that arrives after the view is torn down, changes nothing.
 */
package cn.velrenex.doctor.ui.fragment;

import cn.velrenex.doctor.model.MedicalNormal;

import com.google.gson.Gson;

import org.json.JSONObject;

import totem.http.HttpHandler;

/** 病历“一般情况”的回复：data 读成 MedicalNormal 并显示 */
class NormalCallback extends HttpHandler<JSONObject> {

    private final NormalFragment fragment;

    NormalCallback(NormalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject data) {
        JSONObject normal = data.optJSONObject("data");
        if (normal != null && fragment.getView() != null) {
            fragment.normal = new Gson().fromJson(normal.toString(), MedicalNormal.class);
            fragment.showData();
        }
    }

    @Override
    public void onFailure(String msg, String code) {
        // A non-null getActivity() means the fragment is still attached, so the toast has a
        // context to use.
        if (fragment.getActivity() != null) fragment.showToast(msg);
    }
}
