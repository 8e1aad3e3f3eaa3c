/*
 * Forwards codes 1 and 2 to GroupFragment's loading view; returning true only for those codes
 * tells the Handler they were consumed, so any other code falls through to Handler.handleMessage.
 */
package cn.velrenex.doctor.ui.fragment.abandoned;

import android.os.Handler;
import android.os.Message;

/** 圈子旧版列表的主线程消息（专家列表关注按钮的请求）：1 = 显示加载中，2 = 隐藏 */
class GroupHandlerCallback implements Handler.Callback {

    private final GroupFragment fragment;

    GroupHandlerCallback(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.showLoading();
        } else if (msg.what == 2) {
            fragment.hiddenLoadingView();
        }
        return msg.what == 1 || msg.what == 2;
    }
}
