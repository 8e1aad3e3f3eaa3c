/*
 * Updates FollowParentFragment's keshiRedNum badge from the unread-count reply; a missing data
 * object or keshi field reads as 0, e.g. {"data":{}} hides the badge, and the text is written even
 * while hidden.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.view.View;

import org.json.JSONObject;

import totem.http.HttpHandler;

/** 未读数的回复：data.keshi（科室患者的未读数）大于 0 时显示在科室的红点上，否则收起红点 */
class MsgCountHandler extends HttpHandler<JSONObject> {

    final FollowParentFragment fragment;

    MsgCountHandler(FollowParentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        int keshi = data == null ? 0 : data.optInt("keshi");
        fragment.keshiRedNum.setVisibility(keshi > 0 ? View.VISIBLE : View.GONE);
        fragment.keshiRedNum.setText(String.valueOf(keshi));
    }
}
