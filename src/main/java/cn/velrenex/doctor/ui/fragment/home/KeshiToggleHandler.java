/*
 * On success flips the fragment's isHospitalPatient flag and rebuilds its menu from it, so the
 * menu then offers the opposite action, and shows the reply's msg.
 */
package cn.velrenex.doctor.ui.fragment.home;

import cn.velrenex.doctor.util.ToastUtil;

import org.json.JSONObject;

import totem.http.HttpHandler;

/** 加入/移出科室的回复：患者的科室状态翻转，菜单换成相反的一项 */
class KeshiToggleHandler extends HttpHandler<JSONObject> {

    private final ChatParentFragment activity;

    /** chatId 与请求发出的时间（timeMillis）由调用方带来，回复只改对话页的状态 */
    KeshiToggleHandler(ChatParentFragment activity, String chatId, long timeMillis) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.dismissDialog();
        // Flipped locally rather than read from the reply, so it depends on the flag matching the
        // server before the request.
        activity.isHospitalPatient = !activity.isHospitalPatient;
        activity.initMenu(activity.isHospitalPatient);
        ToastUtil.show(activity, data.optString("msg"));
    }

    @Override
    public void onFailure(String msg, String code) {
        activity.dismissDialog();
        ToastUtil.show(activity, msg);
    }
}
