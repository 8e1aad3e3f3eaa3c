/*
 * Handles the server reply to starting follow-up for one patient and chat. On success the optional
 * data object is turned into a SuiFangDaGang with Gson, the shared list flag is set, the chat is
 * saved as the follow-up type, and the plan screen opens with both ids; on failure only the
 * message is shown.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.Intent;

import cn.velrenex.doctor.model.SuiFangDaGang;
import cn.velrenex.doctor.ui.activity.home.ChatTabActivity;
import cn.velrenex.doctor.ui.activity.home.SuifangJihuaActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;

import com.google.gson.Gson;

import org.json.JSONObject;

import totem.http.HttpHandler;

/**
 * 开启随访的回复：本地记录转入随访列表，打开随访计划页（请求码 400，回来后对话页切到随访模式）。
 * 本地转移只在 fromTag 还是 1 时做，所以要在切换之前。
 */
class VisitInitHandler extends HttpHandler<JSONObject> {

    private final ChatParentFragment activity;
    private final String patientId;
    private final String chatId;

    VisitInitHandler(ChatParentFragment activity, String patientId, String chatId) {
        this.activity = activity;
        this.patientId = patientId;
        this.chatId = chatId;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // optJSONObject gives null when data is absent or not an object.
        JSONObject plan = data.optJSONObject("data");
        GlobalConstant.SUIZHEN_LIST = true;
        Intent intent = new Intent(activity, SuifangJihuaActivity.class);
        // With no data object the plan extra is null rather than an empty plan.
        intent.putExtra("suifangdagang", plan == null ? null : new Gson().fromJson(plan.toString(), SuiFangDaGang.class));
        intent.putExtra(SuifangJihuaActivity.PATIENT_ID, patientId);
        intent.putExtra(SuifangJihuaActivity.FOLLOW_ID, chatId);
        activity.saveChatType(ChatTabActivity.CHAT_SFDB_TYPE, chatId);
        activity.startActivityForResult(intent, 400);
    }

    @Override
    public void onFailure(String msg, String code) {
        ToastUtil.show(activity, msg);
    }
}
