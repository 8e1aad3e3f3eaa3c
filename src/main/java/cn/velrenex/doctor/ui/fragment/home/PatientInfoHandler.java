/*
 * Parses the data object of the patient reply into ChatSZList with Gson and stores it on the
 * fragment, where the menu listener falls back to it, and only then builds the tabs. A reply
 * without data builds no tabs and shows nothing; a failure shows the message.
 */
package cn.velrenex.doctor.ui.fragment.home;

import cn.velrenex.doctor.util.ToastUtil;

import com.google.gson.Gson;

import org.json.JSONObject;

import renmetia.ChatSZList;

import totem.http.HttpHandler;

/** 从通知进入时拉到的患者信息：存为 chatSZ 后再建各页 */
class PatientInfoHandler extends HttpHandler<JSONObject> {

    private final ChatParentFragment activity;

    PatientInfoHandler(ChatParentFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        JSONObject patient = data.optJSONObject("data");
        if (patient != null) {
            activity.chatSZ = new Gson().fromJson(patient.toString(), ChatSZList.class);
            activity.setupTabs();
        }
    }

    @Override
    public void onFailure(String msg, String code) {
        ToastUtil.show(activity, msg);
    }
}
