/*
 * Sends the unbind request for one follow-up record when the dialog's confirm choice is clicked.
 * On success it sets the global UNBIND flag, shows a toast and relabels the activity's action
 * button. On failure it only shows the returned message as a toast.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.DialogInterface;

import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;

import java.util.HashMap;

import totem.net.BaseResponse;

/** 确认解除绑定：按随访 id 解绑，成功后按钮显示“已解除绑定” */
class UnbindConfirmListener implements DialogInterface.OnClickListener {

    final BingliActivity fragment;
    final String followId;

    UnbindConfirmListener(BingliActivity fragment, String followId) {
        this.fragment = fragment;
        this.followId = followId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> map = new HashMap<>();
        // The request body carries only this one field, the follow-up id given to the constructor.
        map.put("follow_id", followId);
        HttpRetrofitUtil.httpResponse(fragment.hostActivity, true, HttpService.getFollowConnent().postFollowUnbind(map),
                BaseResponse.class, new RetrofItResponse<BaseResponse>() {
                    @Override
                    public void success(BaseResponse object) {
                        // The flag is set only on success, so a failed request leaves it
                        // unchanged.
                        GlobalConstant.UNBIND = true;
                        fragment.showToast(done());
                        fragment.actionBtn.setText("已解除绑定");
                    }

                    @Override
                    public void fail(String msg, boolean isNetError) {
                        fragment.showToast(msg);
                    }

                    @Override
                    public void beforeConnect(BaseResponse object) {
                    }
                });
    }

    /**
     * Returns the fixed success text shown by the toast in success().
     */
    String done() {
        return "已成功解除绑定";
    }
}
