/*
 * Shows the setMessage text; OK dismisses and then calls confirmExit, which subclasses override,
 * while cancel only dismisses.
 */
package cn.velrenex.doctor.widget.dialog;

import android.content.Context;

/**
 * 提示对话框（旧版页面）：显示 setMessage 的文字，点确定关闭并调 confirmExit，点取消只关闭。
 */
public class MessageDialog extends DefaultDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        setContent(message);
    }

    /**
     * Empty here; runs after dismiss when OK is pressed.
     */
    public void confirmExit() {
    }

    @Override
    public void okClickCallBack() {
        dismiss();
        confirmExit();
    }

    @Override
    public void cancleClickCallBack() {
        dismiss();
    }
}
