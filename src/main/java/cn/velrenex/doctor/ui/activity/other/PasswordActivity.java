/*
 * Lets a signed-in user change their password. Tapping the second right title button reads and
 * checks the three fields, then posts them with the global access token. When the server accepts,
 * the new password is copied into GlobalConstant.pwd and the screen closes. The analytics calls in
 * onResume and onPause bracket each visible session.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit2.Call;

import totem.net.BaseResponse;

public class PasswordActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Bound in initViewsAndEvents, and updatePassword reads them, so a password update can only
     * run after the layout is set up.
     */
    private EditText etPreviousPassword, etNewPassword, etConfirmPassword;
    /**
     * Kept as a field rather than a local so the asynchronous success callback can still copy the
     * submitted value into GlobalConstant.pwd after the request returns.
     */
    private String newPassword;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_password;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {

        etPreviousPassword = (EditText) findViewById(R.id.et_previous_password);
        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_confirm_new_password);

        setTitleVal("修改密码");
        setRightBtn2Text("确定");
    }

    @Override protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected boolean isBindEventBusHere()
    {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event)
    {
    }

    /**
     * Handles the title bar's back button and the second right button, which initViewsAndEvents
     * labels as the confirm action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn2:
                updatePassword();
                break;
        }
    }

    private void updatePassword() {

        // Every input is trimmed, so leading or trailing spaces never become part of a sent
        // password.
        String oldPassword = etPreviousPassword.getText().toString().trim();
        newPassword = etNewPassword.getText().toString().trim();
        String enPassword = etConfirmPassword.getText().toString().trim();

        if (oldPassword.equals("")) {
            showToast("原密码不能为空");
            return;
        }
        // Rejects only when both new fields are empty. If just one is empty, the equality check
        // below treats it as a mismatch, e.g. "abc" against "" shows the mismatch toast.
        if (newPassword.equals("") && enPassword.equals("")) {
            showToast("新密码不能为空");
            return;
        }
        if (!newPassword.equals(enPassword)) {
            showToast("两次密码不一致，请重新输入");
            return;
        }
        // Both the success and fail callbacks dismiss this progress dialog.
        showDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        map.put("oldpass", oldPassword);
        map.put("pwd1", newPassword);
        map.put("pwd2", enPassword);
        Call<BaseResponse> call = HttpService.getFollowConnent().postUpdatePwd(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object c) {

            }

            @Override
            public void success(Object t) {
                dismissDialog();
                BaseResponse response = (BaseResponse) t;
                // A server-side refusal shows the server's message, if there is one, and keeps the
                // screen open so the user can correct the input.
                if (response.isSuccess(mContext)) {
                    showToast("修改成功");
                    GlobalConstant.pwd = newPassword;
                    finish();
                } else {
                    if (response.getMessage() != null) {
                        showToast(response.getMessage());
                    }
                }
            }

            @Override
            public void fail(String msg, boolean showMsg) {
                dismissDialog();
                showToast(R.string.loadonfailure);
            }
        });
    }

}
