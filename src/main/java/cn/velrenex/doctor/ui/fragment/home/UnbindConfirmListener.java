/*
 * Confirm button of the remove-patient dialog: it posts an unbind request for this doctor and
 * chat, and only a successful reply triggers local cleanup. On success the cached my-patient rows
 * for the chat are deleted, a refresh event is posted, a shared flag is set, and the dialog and
 * screen close; on failure the server message is shown.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.DialogInterface;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.loopj.android.http.RequestParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import renmetia.MyPatient;

import java.util.List;

import totem.http.HttpHandler;
import totem.net.HttpClient;

/** 删除患者对话框的“确定”：解除关系，成功后删掉本地的我的患者记录、通知列表刷新并关闭对话页 */
class UnbindConfirmListener implements DialogInterface.OnClickListener {

    private final ChatParentFragment activity;
    private final String chatId;

    UnbindConfirmListener(ChatParentFragment activity, String chatId) {
        this.activity = activity;
        this.chatId = chatId;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // The progress indicator shown here is dismissed first in both callbacks, so it never
        // outlives the request.
        activity.showDialog();
        RequestParams params = new RequestParams();
        // The doctor id comes from the stored user info and is an empty string when none is
        // stored.
        params.put("doctor_id", PreferenceUtilsUserInfo.getString(activity, "user_id", ""));
        params.put("chat_id", chatId);
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        HttpClient.post(activity, AppConfig.getUrl("/api/follow/follow/unbind"), params, new HttpHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                activity.dismissDialog();
                // Rows are looked up by chat id, and the delete runs only when at least one
                // matches, so a chat with no cached row skips it.
                List<MyPatient> list = ChatUtil.searchMyPatientListByChatId(activity, chatId);
                if (!BaseUtil.isEmpty(list)) {
                    ChatUtil.deleteMyPatientDB(activity, list);
                }
                EventBus.getDefault().post(new HaoEvent<>("updata_mypatient", null));
                // Shared global flag, also set to true by VisitInitHandler on success.
                GlobalConstant.SUIZHEN_LIST = true;
                ToastUtil.show(activity, "已成功删除信息");
                dialog.dismiss();
                // The dialog is dismissed before the screen finishes.
                activity.finish();
            }

            @Override
            public void onFailure(String msg, String code) {
                activity.dismissDialog();
                ToastUtil.show(activity, msg);
            }
        });
    }
}
