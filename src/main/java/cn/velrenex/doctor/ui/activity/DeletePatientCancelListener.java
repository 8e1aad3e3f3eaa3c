/*
 * Cancel-button listener that only dismisses the delete-patient dialog; no request is sent.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.DialogInterface;

/** 取消删除患者：关掉对话框 */
class DeletePatientCancelListener implements DialogInterface.OnClickListener {

    DeletePatientCancelListener(BingliActivity fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
