/*
 * Starts a visit for the chat and patient ids captured when the dialog was built, through
 * ChatParentFragment.initVisit, then closes the dialog.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.DialogInterface;

/** 开启随访对话框的“自定义”：直接开启随访 */
class CustomTemplateListener implements DialogInterface.OnClickListener {

    private final ChatParentFragment activity;
    private final String chatId;
    private final String patientId;

    CustomTemplateListener(ChatParentFragment activity, String chatId, String patientId) {
        this.activity = activity;
        this.chatId = chatId;
        this.patientId = patientId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.initVisit(chatId, patientId);
        dialog.dismiss();
    }
}
