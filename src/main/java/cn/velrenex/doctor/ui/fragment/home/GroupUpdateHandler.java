/*
 * Applies a successful group change to the local patient store: records are looked up by the
 * current chat's id, the first gets the new group id and name, and it is either updated in place
 * or, when several records share the chat, all are deleted and the edited one is inserted.
 * Listeners then get an updata_mypatient event, and the global SUIZHEN_LIST flag is raised whether
 * or not a record was found.
 */
package cn.velrenex.doctor.ui.fragment.home;

import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import renmetia.MyPatient;

import java.util.List;

import totem.http.HttpHandler;

/** 改分组的回复：本地我的患者记录换成新分组（同一会话的重复记录合成一条），通知列表刷新 */
class GroupUpdateHandler extends HttpHandler<JSONObject> {

    private final ChatParentFragment activity;
    private final Group group;

    GroupUpdateHandler(ChatParentFragment activity, Group group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.dismissDialog();
        // Uses currentChat at reply time, so it must still be the patient the request was made
        // for.
        List<MyPatient> list = ChatUtil.searchMyPatientListByChatId(activity, activity.currentChat.getChat_id());
        if (!BaseUtil.isEmpty(list)) {
            MyPatient patient = list.get(0);
            // The group id is stored as text, e.g. 7 becomes "7".
            patient.setGroup_id("" + group.getGroup_id());
            patient.setGroup_name(group.getGroup_name());
            // Duplicates collapse into one row: e.g. three matches are all deleted and the one
            // edited copy is inserted.
            if (list.size() > 1) {
                ChatUtil.deleteMyPatientDB(activity, list);
                ChatUtil.insertMyPatientDB(activity, patient);
            } else {
                ChatUtil.upDataMyPatientDB(activity, patient);
            }
            EventBus.getDefault().post(new HaoEvent<>("updata_mypatient", null));
        }
        GlobalConstant.SUIZHEN_LIST = true;
    }

    @Override
    public void onFailure(String msg, String code) {
        activity.dismissDialog();
        ToastUtil.show(activity, msg);
    }
}
