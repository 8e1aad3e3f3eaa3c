/*
 * Handles the server reply to a follow decision. Both paths hide loading, and only success
 * refreshes the request list.
 */
package cn.velrenex.doctor.ui.activity;

import org.json.JSONObject;

import totem.http.HttpHandler;

/** 同意/拒绝关注的回复：提示结果并刷新申请列表 */
class FollowConfirmCallback extends HttpHandler<JSONObject> {

    private final FollowManagerActivity activity;

    FollowConfirmCallback(FollowManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.hiddenLoadingView();
        String msg = data.optString("msg");
        // optString gives "" when msg is absent, so no empty toast is shown.
        if (!msg.isEmpty()) {
            activity.showToast(msg);
        }
        activity.refreshFollowRequests();
    }

    @Override
    public void onFailure(String msg, String code) {
        activity.hiddenLoadingView();
        activity.showToast(msg);
    }
}
