/*
 * Turns the data array into PatientInfo objects through Gson and stores them on the activity. It
 * does not notify any adapter itself.
 */
package cn.velrenex.doctor.ui.activity;

import cn.velrenex.doctor.model.PatientInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import totem.http.HttpHandler;

/** 关注申请列表的回复：data 中的患者存为 patientList，收起加载提示 */
class FollowRequestsCallback extends HttpHandler<JSONObject> {

    /**
     * Package-private so subclasses such as FollowRefreshCallback share it.
     */
    final FollowManagerActivity activity;

    FollowRequestsCallback(FollowManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.hiddenLoadingView();
        JSONArray array = data.optJSONArray("data");
        List<PatientInfo> list = array == null ? null : new Gson().<List<PatientInfo>>fromJson(array.toString(),
                new TypeToken<List<PatientInfo>>() {
                }.getType());
        // A missing array yields an empty list, so patientList is never null after a successful
        // reply.
        activity.patientList = list == null ? new ArrayList<PatientInfo>() : list;
    }

    @Override
    public void onFailure(String msg, String code) {
        activity.hiddenLoadingView();
        activity.showToast(msg);
    }
}
