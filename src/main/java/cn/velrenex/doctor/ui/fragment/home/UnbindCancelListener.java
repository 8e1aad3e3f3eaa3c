/*
 * Cancel button of the remove-patient dialog: it only dismisses the dialog, leaving server and
 * local records untouched.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.DialogInterface;

/** 删除患者对话框的“取消” */
class UnbindCancelListener implements DialogInterface.OnClickListener {

    UnbindCancelListener(ChatParentFragment activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
