/*
 * Handles the server reply to the patient removal started by ChatTabActivity.unbind. On failure it
 * dismisses the progress dialog and shows the message. On success it deletes this chat id's
 * my-patient rows, posts the refresh event, flags the list for reload, closes the confirm dialog
 * and finishes the activity. An unsuccessful reply only shows a toast and writes a log line, and
 * the screen stays open.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.DialogInterface;

import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;

import renmetia.MyPatient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import totem.net.BaseResponse;
import totem.util.LogUtils;

class UnbindResponseCallback implements RetrofItResponse {

    private final ChatTabActivity activity;
    private final String chatId;
    private final DialogInterface dialog;

    UnbindResponseCallback(ChatTabActivity activity, String chatId, DialogInterface dialog) {
        this.activity = activity;
        this.chatId = chatId;
        this.dialog = dialog;
    }

    @Override
    public void beforeConnect(Object connectObject) {

    }

    @Override
    public void fail(String msg, boolean custom) {
        activity.dismissDialog();
        ToastUtil.toast(activity, msg);
    }

    @Override
    public void success(Object successObject) {
        // The progress dialog is dismissed first, so it closes on both the success and the
        // unsuccessful branch.
        activity.dismissDialog();
        BaseResponse response = (BaseResponse) successObject;
        if (response.isSuccess()) {
            List<MyPatient> list = ChatUtil.searchMyPatientListByChatId(activity.context, chatId);
            if (!BaseUtil.isEmpty(list)) {
                ChatUtil.deleteMyPatientDB(activity.context, list);
            }
            HaoEvent myevent = new HaoEvent<>("updata_mypatient", null);
            EventBus.getDefault().post(myevent);
            GlobalConstant.SUIZHEN_LIST = true;// 是否更新列表
            activity.showToast("已成功删除信息");
            dialog.dismiss();
            activity.finish();
        } else {
            activity.showToast("删除信息失败");
            LogUtils.i("HYB", "删除信息失败");
        }
    }

}
