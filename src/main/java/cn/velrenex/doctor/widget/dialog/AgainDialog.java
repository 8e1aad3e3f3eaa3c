/*
 * Fills the shared DefaultDialog layout with fixed resend wording and button labels; the subclass
 * supplies both actions.
 */
package cn.velrenex.doctor.widget.dialog;

import android.content.Context;

/**
 * Asks whether a failed chat message should be sent again; the caller overrides okClickCallBack
 * (resend) and cancleClickCallBack.
 */
public abstract class AgainDialog extends DefaultDialog {

    public AgainDialog(Context context) {
        super(context);
        setContent("确定重新发送该消息吗？");
        setOKBtn("重发");
        setCancleBtn("取消");
    }
}
