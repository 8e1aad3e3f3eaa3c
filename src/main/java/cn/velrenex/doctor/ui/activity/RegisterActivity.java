/*
 * Registers a new account from a phone number, an SMS code and a password. The get-code button
 * checks the number's length, posts to /user/send_code and starts a CountdownThread. The register
 * button checks the lengths of the number and the password, then calls register. register reads
 * the device id and posts to /user/register_new with login_type 4, handing mobile and password to
 * RegisterCallback2. onCreate also stores this activity in a static field that getInstance
 * exposes.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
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
import totem.widget.HighlightButton;

/**
 * 注册
 */
public class RegisterActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Set in onCreate to the most recently created instance; getInstance returns null until then.
     */
    private static RegisterActivity instance;
    private EditTextLayout passwordInput;

    private EditTextLayout phoneInput;
    private EditText codeInput;
    private TextView registerButton;
    HighlightButton getCodeButton;

    public static RegisterActivity getInstance() {
        return instance;
    }

    private String phone;
    private String password;

    /**
     * Built during field initialization with this activity, so it exists before onCreate runs.
     */
    Handler handler = new RegisterHandler(this);
    private void register() {
        // getDeviceId on TelephonyManager needs the READ_PHONE_STATE permission.
        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(TELEPHONY_SERVICE);
        String mobile = phoneInput.getText().toString().trim();
        // Reads the inputs again instead of using the phone and password fields set in onClick,
        // and this local hides the field.
        String password = passwordInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String device_id = tm.getDeviceId();
        LogUtil.log("HYB", device_id);
        showLoading();
        RequestParams params = new RequestParams();
        params.put("login_type", 4);
        params.put("verify_code", code);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("deviceNo", device_id);

        // mobile and password are also passed to RegisterCallback2 along with the request.
        HttpClient.post(RegisterActivity.this, "/user/register_new", params, new RegisterCallback2(this, mobile, password));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_get_identify:
                // 发送随机码
                String mobile = phoneInput.getText().toString().trim();
                // Only the trimmed length is checked; the number-only input type set in onCreate
                // limits what can be typed.
                if (mobile.length() != 11) {
                    showToast("请输入正确的手机号");
                    break;
                }
                RequestParams params = new RequestParams();
                params.put("type", 0);
                params.put("mobile", mobile);
                HttpClient.post(RegisterActivity.this, "/user/send_code", params, new SendCodeCallback(
                        RegisterActivity.this));
                // The countdown starts right after the send request, without waiting for its
                // reply.
                new CountdownThread(this).start();
                break;
            case R.id.btn_register:
                // 检验手机号和密码
                phone = phoneInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                // Both rules use trimmed text: the phone must be exactly 11 characters and the
                // password at least 6. For example, a 5-character password shows the toast.
                if (phone.length() == 11 && password.length() >= 6)
                    register();
                else
                    showToast("请输入正确的手机号和密码,密码必须大于等于6位");
                break;
            case R.id.btn_service_info:
                startActivity(new Intent(context, TermOfServiceActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitleVal("注册");
        hideTitleLayout();
        instance = this;
        findViewById(R.id.btn_back).setOnClickListener(this);
        getCodeButton = (HighlightButton) findViewById(R.id.btn_get_identify);
        getCodeButton.setOnClickListener(this);
        registerButton = (TextView) findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        findViewById(R.id.btn_service_info).setOnClickListener(this);
        phoneInput = (EditTextLayout) findViewById(R.id.input_phone_number);
        codeInput = (EditText) findViewById(R.id.input_identify_code);
        passwordInput = (EditTextLayout) findViewById(R.id.input_password);
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // The password variation hides the characters as they are typed.
        passwordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
