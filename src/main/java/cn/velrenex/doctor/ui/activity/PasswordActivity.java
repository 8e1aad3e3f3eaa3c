/*
 * Lets the signed-in user change their password. It reads the old, new and confirm fields and
 * checks them on the device. If they pass, it posts them with the current access token to
 * "/user/updatePwd". onCreate binds the three inputs and sets the title and the right button's
 * text. onClick sends the right button to changePassword and the left button to finish. A loading
 * indicator shows while the request runs and is hidden in both the success and the failure
 * callback.
 */
package cn.velrenex.doctor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import totem.http.HttpClient;

public class PasswordActivity extends BaseTitleActivity implements
        View.OnClickListener{
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    /**
     * Overwritten from the new-password field each time changePassword runs.
     */
    String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        
        oldPasswordInput = (EditText) findViewById(R.id.et_previous_password);
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_new_password);
        setTitleVal("修改密码");
        setRightBtn2Text("确定");

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn2:
                changePassword();
                break;
        }
    }

    private void changePassword() {
        String oldPassword = oldPasswordInput.getText().toString().trim();
        newPassword = newPasswordInput.getText().toString().trim();
        String repeatNewPassword = confirmPasswordInput.getText().toString()
                .trim();
        // Trimming runs first, so a field of spaces counts as empty here.
        if (oldPassword.equals("")) {
            showToast("原密码不能为空");
        } else if (newPassword.equals("") && repeatNewPassword.equals("")) {
            showToast("新密码不能为空");
        } else if (!newPassword.equals(repeatNewPassword)) {
            showToast("两次密码不一致，请重新输入");
        } else {
            // The indicator shown here is hidden by either callback below, so it does not stay on
            // screen after the request ends.
            showLoading();
            RequestParams params = new RequestParams();
            params.put("access_token", AppConfig.accessToken);
            params.put("oldpass", oldPassword);
            params.put("pwd1", newPassword);
            // Both copies are sent. They are equal by this point because the branch above rejected
            // any mismatch.
            params.put("pwd2", repeatNewPassword);
            HttpClient.requestPath(this,
                    "/user/updatePwd", params,
                    new RequestHandler() {

                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            PasswordActivity.this.hideLoading();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            PasswordActivity.this.hideLoading();
                        }
                    });
        }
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
}
