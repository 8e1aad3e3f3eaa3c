/*
 * Resets a forgotten password using a phone number and an SMS verification code. Tapping the code
 * button calls loadIdentifyCode, which signs the request parameters and fetches the SMS-send URL
 * through GetCodeTask. If the reply is an image, a VerifyCodeDialog asks for the picture code and
 * calls loadIdentifyCode again with it and the returned codeEnc. A successful send starts a
 * background countdown thread whose messages reach the handler, which relabels the button, enables
 * or disables it and keeps canGetCode in step. submit checks the form, and submitData posts the
 * reset and then restarts LoginActivity.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.Encryption;
import cn.velrenex.doctor.util.GetCodeTask;
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.dialog.VerifyCodeDialog;
import cn.velrenex.doctor.widget.layout.EditTextLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import totem.net.BaseResponse;

public class PasswordForgottenActivity extends BaseTitleActivity implements View.OnClickListener {

    private EditTextLayout etPhoneNumber, etNewPassword, etRepeatNewPassword;
    private EditText etIdentifyCode;
    /**
     * Message code the countdown threads use to ask the handler to relabel the code button.
     */
    private static final int UPDATETIME = 1;
    /**
     * Cleared while a countdown runs or after the server reports too many requests. It is set
     * again by the handler when a countdown ends, or when a fetch returns no data.
     */
    private boolean canGetCode = true;//状态变量,表示是否可以发送校验码
    private VerifyCodeDialog verifyCodeDialog;
    /**
     * True only while a request carries a typed image code. The dialog's getCode sets it;
     * refreshImg and any non-image reply clear it.
     */
    private boolean isImg = false;
    private TextView identifyButton;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_password_forgotten;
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
        setTitleVal("找回密码");

        findViewById(R.id.btn_get_identify).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.forgotten_auth).setOnClickListener(this);

        etPhoneNumber = (EditTextLayout) findViewById(R.id.input_phone_number);
        etIdentifyCode = (EditText) findViewById(R.id.input_identify_code);
        etNewPassword = (EditTextLayout) findViewById(R.id.input_new_password);
        etRepeatNewPassword = (EditTextLayout) findViewById(R.id.repeat_new_password);
        identifyButton = (TextView) findViewById(R.id.btn_get_identify);

        // Gives the phone field a numeric keyboard, while both password fields hide their text.
        etPhoneNumber.getEditText().setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        etNewPassword.getEditText().setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        etRepeatNewPassword.getEditText().setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_identify:
                // Each tap starts a request with no image code, and taps are ignored while
                // canGetCode is false.
                if (canGetCode) {
                    loadIdentifyCode("", "");
                }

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

    public void loadIdentifyCode(String num, final String codeEnc) {
        if (!canGetCode) return;

        String mobile = etPhoneNumber.getText().toString().trim();
        // Only the length is checked, so any 11-character entry such as 13800000000 passes, while
        // a shorter number stops before any request is made.
        if(mobile.length() != 11){
            showToast("请输入正确的手机号");
            return;
        }
        // The same timestamp goes into the signed map and into the query string, so the two agree.
        String t = String.valueOf(System.currentTimeMillis());
        // TreeMap keeps the keys sorted, so the map passed to getSign has a fixed order whatever
        // the insertion order. "path" takes part in the signature but is not added to the query
        // string.
        Map<String, String> map = new TreeMap<>();
        map.put("t", t);
        map.put("mobile", mobile);
        map.put("appId", "YOUR_APP_ID");
        map.put("path", "/user/sms/send");

        if (!TextUtils.isEmpty(num)) {
            map.put("codeImg", num);
        }
        if (!TextUtils.isEmpty(codeEnc)) {
            map.put("codeEnc", codeEnc);
        }

        // If getSign throws, the stack trace is printed and the request still goes out with an
        // empty sign.
        String sign = "";
        try {
            sign = Encryption.getSign(map, "YOUR_APP_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "https://cloud.example/user/sms/send?mobile=" + mobile + "&sign=" + sign + "&t=" + t + "&appId=YOUR_APP_ID";

        // When the dialog passes a typed code, the code is appended and the 60-second countdown
        // starts at once, without waiting for the server reply. An empty code only shows a toast,
        // and the request is still sent.
        if (isImg) {
            if (!TextUtils.isEmpty(num)) {

                url += "&codeImg=" + num;
                canGetCode = false;
                // Posts one label per second: "60秒后获取" after 1 s, "59秒后获取" after 2 s, down to
                // "1秒后获取" at 60 s, then the reset label that the handler uses to re-enable the
                // button.
                new Thread(){
                    public void run() {
                        int time = 60;
                        try {
                            while (time >= 1) {
                                Thread.sleep(1000);
                                Message msg = new Message();
                                msg.what = UPDATETIME;
                                msg.obj = time + "秒后获取";
                                handler.sendMessage(msg);
                                time--;
                            }
                            Message msg = new Message();
                            msg.what = UPDATETIME;
                            msg.obj = "重新获取";
                            handler.sendMessage(msg);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    };
                }.start();
            } else {
                showToast("获取验证码太过频繁~");
            }
        }

        if (!TextUtils.isEmpty(codeEnc)) {
            url += "&codeEnc=" + codeEnc;
        }

        // The callback tells three replies apart: no bytes, an image (success true), or a JSON
        // body (success false).
        new GetCodeTask(new GetCodeTask.GetCodeCallback() {
            @Override
            public void onResult(boolean success, final String codeEnc, byte[] result) {
                if (result != null) {
                    if (success) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                        // A null bitmap means the bytes could not be decoded as an image, and this
                        // is reported as a rate limit.
                        if (bitmap != null) {
                            verifyCodeDialog = new VerifyCodeDialog(PasswordForgottenActivity.this, bitmap, new VerifyCodeDialog.GetCodeListener() {
                                @Override
                                public void getCode(String code) {
                                    // isImg is set before the call so the request takes the image
                                    // branch. canGetCode is cleared only afterwards, because
                                    // loadIdentifyCode returns at once when it is already false.
                                    isImg = true;
                                    loadIdentifyCode(code, codeEnc);
                                    canGetCode = false;
                                }

                                @Override
                                public void refreshImg() {
                                    // Requests a new image without a code, then calls the dialog's
                                    // getDialogData(false).
                                    isImg = false;
                                    loadIdentifyCode("", "");
                                    verifyCodeDialog.getDialogData(false);
                                }
                            });
                            // Avoids calling show on a dialog that is already visible.
                            if (!verifyCodeDialog.isShowing()) {
                                verifyCodeDialog.show();
                            }
                        } else {
                            showToast("获取图片验证码太过频繁");
                        }
                    } else {
                        isImg = false;
                        // Decodes the non-image reply with the platform default charset and parses
                        // it as a BaseResponse.
                        String string = new String(result);

                        if (!TextUtils.isEmpty(string)) {
                            BaseResponse baseModel = GsonUtil.fromJson(string, BaseResponse.class);
                            if (baseModel != null) {
                                // Status 1 means the SMS was accepted, so the same 60-second
                                // countdown as above starts.
                                if (baseModel.getStatus() == 1) {
                                    canGetCode = false;
                                    new Thread(){
                                        public void run() {
                                            int time = 60;
                                            try {
                                                while (time >= 1) {
                                                    Thread.sleep(1000);
                                                    Message msg = new Message();
                                                    msg.what = UPDATETIME;
                                                    msg.obj = time + "秒后获取";
                                                    handler.sendMessage(msg);
                                                    time--;
                                                }
                                                Message msg = new Message();
                                                msg.what = UPDATETIME;
                                                msg.obj = "重新获取";
                                                handler.sendMessage(msg);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        };
                                    }.start();

                                } else {
                                    // A rate-limit or send-failure message disables further
                                    // requests, and no countdown is started. Any other message is
                                    // shown as it is.
                                    if (baseModel.getMsg().contains("much") || baseModel.getMsg().contains("发送失败")) {
                                        canGetCode = false;
                                        showToast("获取验证码太过频繁");
                                    } else {
                                        showToast(baseModel.getMsg());
                                    }
                                }
                            } else {
                                // A body that cannot be parsed is also treated as rate limiting.
                                showToast("获取验证码太过频繁");
                                canGetCode = false;
                            }
                        }
                    }
                } else {
                    // With no data at all, a failure toast is shown and the user may retry
                    // straight away.
                    showToast("获取验证码失败");
                    canGetCode = true;
                }
            }
        }).execute(url);
    }


    /**
     * Created on the main thread when the activity is built, so handleMessage runs there and may
     * change views. The countdown threads only post messages to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATETIME:
                    // Compares against the exact reset label the countdown threads post, so those
                    // strings must stay identical. Any other label disables the button and greys
                    // it, while the reset label enables it and turns it teal.
                    if (!msg.obj.equals("重新获取")) {
                        identifyButton.setEnabled(false);
                        identifyButton.setTextColor(0xffcccccc);
                        canGetCode = false;
                    } else {
                        identifyButton.setEnabled(true);
                        identifyButton.setTextColor(0xff2dcbcc);
                        canGetCode = true;
                    }
                    identifyButton.setText(String.valueOf(msg.obj));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void submit() {
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        String identifyCode = etIdentifyCode.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        String repeatNewPassword = etRepeatNewPassword.getText().toString().trim();
        if (phoneNumber.matches("1{1}3|5|8|7{1}\\d{9}")) {
            showToast("请输入正确的手机号");
            return;
        }

        if (identifyCode == null || identifyCode.length() == 0) {
            showToast("请输入验证码");
            return;
        }
        // Length is counted after trimming, e.g. "abc12" (5 characters) is rejected and "abc123"
        // is accepted.
        if (newPassword == null || newPassword.length() < 6) {
            showToast("请输入正确格式的密码");
            return;
        }
        if (!newPassword.equals(repeatNewPassword)) {
            showToast("两次密码不一致");
            return;
        }

        submitData(phoneNumber, identifyCode, newPassword);
    }

    public void submitData(String mobile, String verify_code, String password) {

        // Carries no access token; the request identifies the account by mobile number and
        // verification code.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("verify_code", verify_code);
        map.put("password", password);
        Call<BaseResponse> call = HttpService.getFollowConnent().postResetPwd(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object c) {

            }

            @Override
            public void success(Object t) {
                BaseResponse baseResponse = (BaseResponse) t;
                if (baseResponse.isSuccess()) {
                    dismissDialog();
                    showToast("密码修改成功");
                    // Finishes any LoginActivity that is still alive before starting a new one, so
                    // the new login screen does not sit on top of an old one.
                    if (LoginActivity.getLoginActivity() != null && !LoginActivity.getLoginActivity().isFinishing()) {
                        LoginActivity.getLoginActivity().finish();
                    }
                    startActivity(new Intent(PasswordForgottenActivity.this, LoginActivity.class));
                } else {
                    // A refusal shows the server's message when it is not empty, and the form
                    // stays filled for another try.
                    if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                        showToast(baseResponse.getMessage());
                    }
                }

            }

            @Override
            public void fail(String msg, boolean showMsg) {
                // A transport failure shows the generic load-failure string instead of a server
                // message.
                dismissDialog();
                showToast(R.string.loadonfailure);
            }
        });
    }

}
