/*
 * Shows a single ignore button. Tapping it sends qa_id and the access token to /message/ignore,
 * with loading shown until the reply arrives. Success shows a toast and closes the screen. Failure
 * shows the server message and keeps the screen open so the user can try again.
 */
package cn.velrenex.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.other.BaseTitleActivity;
import cn.velrenex.doctor.util.GlobalConstant;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import totem.http.HttpClient;
import totem.http.HttpHandler;

/** 忽略一个咨询问题（旧版聊天页菜单“忽略”，extra qa_id）：点按钮告知服务器，成功即关闭 */
public class IgnoreActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ignore);
        setTitleVal("忽略");
        findViewById(R.id.btn_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ignore();
            }
        });
    }

    /**
     * Each tap builds a new request, reading the id from the launching intent and the token from
     * GlobalConstant at that moment.
     */
    final void ignore() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("qa_id", getIntent().getStringExtra("qa_id"));
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        HttpClient.request(this, "/message/ignore", params, new HttpHandler<JSONObject>() {
            // Callbacks act on this activity directly, so the screen finishes only after the
            // server confirms.
            @Override
            public void onSuccess(JSONObject data) {
                hiddenLoadingView();
                showToast("已忽略该问题");
                finish();
            }

            @Override
            public void onFailure(String msg, String code) {
                hiddenLoadingView();
                showToast(msg);
            }
        });
    }
}
