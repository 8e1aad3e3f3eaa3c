/*
 * Handles upload results from ImageSelectedTask on the handler's thread; both outcomes hide
 * loading first.
 */
package cn.velrenex.doctor.ui.activity;

import android.os.Handler;
import android.os.Message;

/** 手术网页的主线程消息：0 = 选的图片已上传（obj 为逗号分隔的地址，交给网页），1 = 上传失败 */
class MessageHandler extends Handler {

    static final int UPLOADED = 0, UPLOAD_FAILED = 1;

    private final ShouShuWebActivity activity;

    MessageHandler(ShouShuWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hiddenLoadingView();
        // Any what value other than UPLOADED is treated as a failure, and its obj is shown as
        // text.
        if (msg.what == UPLOADED) {
            activity.webView.loadUrl("javascript:pickImageCallBack('" + msg.obj + "')");
        } else {
            activity.showToast(String.valueOf(msg.obj));
        }
    }
}
