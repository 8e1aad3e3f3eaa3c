/*
 * Fills the shared DefaultDialog layout with fixed copy wording and button labels; the subclass
 * supplies both actions.
 */
package cn.velrenex.doctor.widget.dialog;

import android.content.Context;

/**
 * Offers to copy a chat message's text; the caller overrides okClickCallBack (copy) and
 * cancleClickCallBack.
 */
public abstract class CopyDialog extends DefaultDialog {

    public CopyDialog(Context context) {
        super(context);
        setContent("复制该消息内容？");
        setOKBtn("复制");
        setCancleBtn("取消");
    }
}
