/*
 * Cancel-button listener that dismisses the dialog and leaves the activity's urls and position
 * unchanged.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.DialogInterface;

/** 取消删除：关掉对话框 */
class DeleteCancelListener implements DialogInterface.OnClickListener {

    DeleteCancelListener(ShowPicVideoActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
