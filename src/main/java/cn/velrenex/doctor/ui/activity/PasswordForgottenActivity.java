/*
 * Resets a forgotten password by phone number. The user asks for a verification code, then submits
 * the phone, code and new password. sendIdentifyCode posts the number to "/user/send_code" and
 * starts a background countdown thread. That thread sends the remaining seconds to
 * countdownHandler, which keeps the get-code button disabled and relabelled until zero. submit
 * checks the phone pattern, code presence, password length and repeat match, then calls
 * resetPassword. resetPassword posts to "/user/resetPwd" and closes the screen when the request
 * succeeds.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.widget.layout.EditTextLayout;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import totem.http.HttpClient;
import totem.util.LogUtil;

public class PasswordForgottenActivity extends BaseTitleActivity implements
        View.OnClickListener{
    private EditTextLayout phoneInput;
    private EditText identifyCodeInput;
    private EditTextLayout newPasswordInput, repeatPasswordInput;
    TextView getIdentifyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_forgotten);
        setTitleVal("找回密码");

        findViewById(R.id.btn_get_identify).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.forgotten_auth).setOnClickListener(this);

        phoneInput = (EditTextLayout) findViewById(R.id.input_phone_number);
        identifyCodeInput = (EditText) findViewById(R.id.input_identify_code);
        newPasswordInput = (EditTextLayout) findViewById(R.id.input_new_password);
        repeatPasswordInput = (EditTextLayout) findViewById(R.id.repeat_new_password);
        getIdentifyButton = (TextView) findViewById(R.id.btn_get_identify);

        // The phone field gets a numeric keyboard. Both password fields get masked text input.
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        newPasswordInput.getEditText().setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        repeatPasswordInput.getEditText().setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_identify:
                sendIdentifyCode();
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.forgotten_auth:
                startActivity(new Intent(this, AuthCodeQsAcitivity.class));
                break;
            case R.id.left_btn:
                finish();
                break;
        }
    }

    /**
     * Created during field setup on the activity's thread, so its messages are handled there. This
     * lets it touch the button that the worker thread cannot. arg1 is the seconds left: 0
     * re-enables the button with the retry label, and any other value disables it and shows the
     * count.
     */
    Handler countdownHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int time = msg.arg1;
            if (time == 0) {
                getIdentifyButton.setEnabled(true);
                getIdentifyButton.setText("重新获取");
            } else {
                getIdentifyButton.setEnabled(false);
                getIdentifyButton.setText(time + "秒后重发");
            }
        };
    };

    public void sendIdentifyCode() {
        String phoneNumber = phoneInput.getText().toString().trim();
        // Only the length is checked here. submit applies the stricter digit pattern.
        if (phoneNumber.length() != 11) {
            showToast("请输入正确的手机号");
            return;
        } else {
            RequestParams params = new RequestParams();
            params.put("type", 0);
            params.put("mobile", phoneNumber);
            HttpClient.requestPath(this, "/user/send_code", params,
                    new RequestHandler() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                        }
                    });
            // The countdown starts as soon as the request is queued, whether or not the server
            // accepts it.
            Thread countdownThread = new Thread() {

                @Override
                public void run() {
                    // The pre-decrement makes the first message 59 and the last 0. That is 60
                    // messages one second apart: time goes 59, 58 … 0, then -1 ends the loop.
                    int time = 60;
                    while (--time >= 0) {
                        try {
                            // Message.obtain sets what to 1, arg1 to the remaining seconds and
                            // arg2 to 0. Only arg1 is read by the handler.
                            countdownHandler.sendMessage(Message.obtain(
                                    countdownHandler, 1, time, 0));
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            countdownThread.start();
        }
    }

    public void resetPassword(String phone, String code, String password) {
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("verify_code", code);
        params.put("password", password);
        LogUtil.log("HYB", "在忘记密码中的");
        HttpClient.requestPath(this, "/user/resetPwd", params,
                new RequestHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // The screen closes only through this success callback. On a failed
                        // request the user stays on the form.
                        PasswordForgottenActivity.this.finish();
                    }
                });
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

    public void submit() {
        String phone, code, password, password2;
        phone = phoneInput.getText().toString().trim();
        code = identifyCodeInput.getText().toString().trim();
        password = newPasswordInput.getText().toString().trim();
        password2 = repeatPasswordInput.getText().toString().trim();
        // 手机号须为 1 开头、第二位 3/5/7/8 的 11 位数字
        if (!phone.matches("1[3578]\\d{9}")) {
            showToast("请输入正确的手机号");
            return;
        }
        // The checks run in a fixed order: code present, then password length, then repeat match.
        // Only the first failure gets a toast.
        if (code != null && code.length() != 0) {
            // The trimmed password needs at least 6 characters. For example, "12345" is rejected
            // and "123456" passes to the match check.
            if (password != null && password.length() >= 6) {
                if (!password.equals(password2)) {
                    showToast("两次密码不一致");
                    return;
                } else {
                    resetPassword(phone, code, password);
                }

            } else {
                showToast("请输入正确格式的密码");
                return;
            }
        } else {
            showToast("请输入验证码");
            return;
        }
    }

}
