/*
 * Main-thread handler bound to a BingliActivity. Only message 1 acts, and only while
 * fragment.getActivity() is non-null.
 */
package cn.velrenex.doctor.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** 病历页的主线程消息：1 = 开始加载网页（显示加载中，隐藏无网络提示） */
class ActivityHandler extends Handler {

    private final BingliActivity fragment;

    ActivityHandler(BingliActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        if (msg.what == 1 && fragment.getActivity() != null) {
            if (fragment.needLoading) {
                fragment.showLoading();
            }
            fragment.noNetLayout.setVisibility(View.GONE);
        }
    }
}
