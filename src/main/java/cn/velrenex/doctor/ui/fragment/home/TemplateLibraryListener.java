/*
 * Opens SuiFangModeActivity from the start-follow-up dialog, passing the patient id and chat id as
 * extras; the host fragment serves as the Context for the Intent.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.DialogInterface;
import android.content.Intent;

import cn.velrenex.doctor.ui.activity.home.SuiFangModeActivity;
import cn.velrenex.doctor.ui.activity.home.SuifangJihuaActivity;

/** 开启随访对话框的“使用模板库”：打开模板库 */
class TemplateLibraryListener implements DialogInterface.OnClickListener {

    private final ChatParentFragment activity;
    private final String patientId;
    private final String chatId;

    TemplateLibraryListener(ChatParentFragment activity, String patientId, String chatId) {
        this.activity = activity;
        this.patientId = patientId;
        this.chatId = chatId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The extra keys are SuifangJihuaActivity's constants even though the target is
        // SuiFangModeActivity, and the chat id travels under FOLLOW_ID.
        activity.startActivity(new Intent(activity, SuiFangModeActivity.class)
                .putExtra(SuifangJihuaActivity.PATIENT_ID, patientId)
                .putExtra(SuifangJihuaActivity.FOLLOW_ID, chatId));
    }
}
