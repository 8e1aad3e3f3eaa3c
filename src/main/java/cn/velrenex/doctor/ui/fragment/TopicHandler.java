/*
 * Runs on the thread whose Looper this Handler was built with; the no-arg Handler constructor
 * binds to the creating thread, and codes other than 1 and 2 are ignored.
 */
package cn.velrenex.doctor.ui.fragment;

import android.os.Handler;
import android.os.Message;

/** 医生主页旧版列表的主线程消息（关注按钮的请求）：1 = 显示加载中，2 = 隐藏 */
class TopicHandler extends Handler {

    private final DocPageItemFragment fragment;

    TopicHandler(DocPageItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.showLoading();
        } else if (msg.what == 2) {
            fragment.hiddenLoadingView();
        }
    }
}
