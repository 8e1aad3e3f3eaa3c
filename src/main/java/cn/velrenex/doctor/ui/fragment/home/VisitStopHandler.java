/*
 * On success the steps run in a fixed order: the chat record is deleted while fromTag still holds
 * its current value, then fromTag is set back to 1, the server msg is shown, and followData must
 * be non-null because its user id keys the reminder removal.
 */
package cn.velrenex.doctor.ui.fragment.home;

import cn.velrenex.doctor.util.SuiFangTiXingUtil;
import cn.velrenex.doctor.util.ToastUtil;

import org.json.JSONObject;

import totem.http.HttpHandler;

/** 停止随访的回复：本地记录转回我的患者，删掉该患者的随访提醒，关闭对话页 */
class VisitStopHandler extends HttpHandler<JSONObject> {

    private final ChatParentFragment activity;
    private final String chatId;

    VisitStopHandler(ChatParentFragment activity, String chatId) {
        this.activity = activity;
        this.chatId = chatId;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.deleteChatRecord(chatId);
        activity.fromTag = 1;
        ToastUtil.show(activity, data.optString("msg"));
        new SuiFangTiXingUtil(activity).deletePerson(activity.followData.getUser_id());
        activity.finish();
    }

    @Override
    public void onFailure(String msg, String code) {
        ToastUtil.show(activity, msg);
    }
}
