/*
 * Closes the unbind confirmation dialog when its cancel choice is clicked, and sends no request.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.DialogInterface;

/** 取消解除绑定：关掉对话框 */
class UnbindCancelListener implements DialogInterface.OnClickListener {

    UnbindCancelListener(BingliActivity fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
