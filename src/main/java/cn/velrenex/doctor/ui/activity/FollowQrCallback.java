/*
 * Parses the QR reply into a Certificate on the activity, then asks it to display. Failures only
 * show a toast.
 */
package cn.velrenex.doctor.ui.activity;

import cn.velrenex.doctor.model.Certificate;

import com.google.gson.Gson;

import org.json.JSONObject;

import totem.http.HttpHandler;

/** 随访二维码的回复：certificate 中是医生名片与二维码地址 */
class FollowQrCallback extends HttpHandler<JSONObject> {

    private final FollowUpActivity activity;

    FollowQrCallback(FollowUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        JSONObject certificate = data.optJSONObject("certificate");
        // Falls back to the "data" object when there is no certificate key; if neither exists,
        // nothing is shown.
        if (certificate == null) {
            certificate = data.optJSONObject("data");
        }
        if (certificate != null) {
            // The field is set before showCertificate runs, so that call can read
            // activity.certificate.
            activity.certificate = new Gson().fromJson(certificate.toString(), Certificate.class);
            activity.showCertificate();
        }
    }

    @Override
    public void onFailure(String msg, String code) {
        activity.showToast(msg);
    }
}
