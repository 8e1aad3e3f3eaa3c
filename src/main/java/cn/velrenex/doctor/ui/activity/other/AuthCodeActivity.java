/*
 * Second step of mobile registration: it receives the phone number and password from the previous
 * screen, sends an SMS verification code as soon as the views are ready, and registers the user
 * once a code is typed in. The SMS request is signed over its parameters. A background thread
 * counts down sixty seconds and posts each label to a main-thread Handler, which keeps the resend
 * button disabled until the countdown ends. A successful registration stores the user and
 * credentials, sets the global access token, opens either AuthActivity or MainActivity, and closes
 * the login and register screens that are still open.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.UserResponse;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.util.DeviceUuidFactory;
import cn.velrenex.doctor.util.Encryption;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import totem.net.BaseResponse;

public class AuthCodeActivity extends cn.velrenex.doctor.ui.activity.base.BaseTitleActivity {

    /**
     * Extra keys the caller must fill; getBundleExtras reads them into mobile and password.
     */
    public static String MOBILE = "mobile";
    public static String PASSWORD = "password";
    private String mobile, password;
    /**
     * Message what value used for countdown label updates.
     */
    private static final int UPDATETIME = 1;// 更新时间
    @Bind(R.id.phone_text)
    TextView phone_text;
    @Bind(R.id.btn_get_identify)
    TextView btn_get_identify;
    @Bind(R.id.auth_code_text)
    EditText auth_code_text;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_auth_code;
    }


    /**
     * Created during construction on the main thread, so its messages run there; it is the only
     * place the countdown thread's labels reach the button.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATETIME:
                    // Only the final label turns the button back on with the accent colour; every
                    // seconds label keeps it disabled and grey.
                    if (msg.obj.equals("重新获取")) {
                        btn_get_identify.setEnabled(true);
                        btn_get_identify.setTextColor(0xff2dcbcc);
                    } else {
                        btn_get_identify.setEnabled(false);
                        btn_get_identify.setTextColor(0xffcccccc);
                    }
                    btn_get_identify.setText(String.valueOf(msg.obj));// 修改控件内容
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mobile = extras.getString(MOBILE);
        password = extras.getString(PASSWORD);
    }

    @Override
    protected void initViewsAndEvents() {
        hideTitleLayout();
        // An empty number leaves the label as laid out, but doAuthCode is still called and rejects
        // anything not eleven characters long.
        if (!TextUtils.isEmpty(mobile)) {
            phone_text.setText(mobile);
        }
        doAuthCode();
    }

    private void doAuthCode() {
        // Only the length is checked, so any eleven-character string passes, and a ten-digit
        // number shows the toast without sending.
        if(mobile.length()!=11){
            showToast("请输入正确的手机号");
            return;
        }
        String path = "/user/sms/send";
        String mobile1 = mobile;
        String t = String.valueOf(System.currentTimeMillis());
        String appId = "YOUR_APP_ID";
        String secret = "YOUR_APP_SECRET";
        // TreeMap keeps the keys sorted, so the signature covers appId, mobile, path and t in that
        // order, whatever the put order.
        Map<String, String> map_all = new TreeMap<String, String>();
        map_all.put("t", t);
        map_all.put("mobile", mobile1);
        map_all.put("appId", appId);
        map_all.put("path", path);
        String sign = "";
        // If signing throws, sign stays empty and the request still goes out with an empty sign
        // parameter.
        try {
            sign = Encryption.getSign(map_all, secret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built by hand from the same values as the signed map; path is signed but is not sent as
        // a query parameter.
        String url = "https://api.example/user/sms/send?mobile=" + mobile1 + "&appId="
                + appId + "&t=" + t + "&sign=" + sign;

        Call<BaseResponse> call = HttpService.getCloudConnent().getSendCode(url);

        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object obj) {

            }

            @Override
            public void success(Object obj) {
                dismissDialog();
                BaseResponse baseResponse = (BaseResponse) obj;
                // A null body ends quietly with no toast.
                if (baseResponse == null) {
                    return;
                }
                // Status 1 means the code was sent; otherwise msg is preferred, then message, then
                // an empty toast.
                if (baseResponse.getStatus() == 1) {
                    showToast("验证码已发送到您手机，请注意查收");
                } else {
                    String message = TextUtils.isEmpty(baseResponse.getMsg()) ? (TextUtils.isEmpty(baseResponse.getMessage()) ? "" : baseResponse.getMessage()) : baseResponse.getMsg();
                    showToast(message);
                }
            }

            @Override
            public void fail(String errMsg, boolean isConnected) {
                dismissDialog();
                showToast("验证码发送失败");
            }
        });
        // Started right after the request is queued, whatever its outcome, so a failed send still
        // locks the button for sixty seconds; the button keeps its current state for the first
        // second.
        new Thread() {// 使用异步操作设置倒计时 由于计时过程中不能访问界面控件，所以我们设置Handle机制修改控件的值
            public void run() {
                try {
                    // Sends sixty labels one second apart, from the sixty-second label down to the
                    // one-second label, followed by the resend label.
                    for (int i = 60; i >= 1; i--) {
                        Thread.sleep(1000);
                        Message msg = new Message();
                        msg.what = UPDATETIME;
                        msg.obj = i + "秒后获取";
                        handler.sendMessage(msg);
                    }
                    Message msg = new Message();
                    msg.what = UPDATETIME;
                    msg.obj = "重新获取";
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void doRegister() {
        // onClick has already rejected an empty code, so this runs only with a non-empty trimmed
        // value.
        String code = auth_code_text.getText().toString().trim();

        showDialog();
        HashMap<String, String> user = new HashMap<String, String>();
        user.put("login_type", "4");
        user.put("verify_code", code);
        user.put("mobile", mobile);
        user.put("password", password);
        // Identifies the device to the register call alongside the code and the mobile and
        // password from the extras.
        user.put("deviceNo", DeviceUuidFactory.getInstance(mContext).getDeviceUuid().toString());
        Call<UserResponse> call = HttpService.getFollowConnent().postUserRegister(user);
        HttpRetrofitUtil.httpResponse(mContext, false, call, UserResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object obj) {
                dismissDialog();
                UserResponse response = (UserResponse) obj;
                if (response.isSuccess(mContext)) {
                    showToast("注册成功");
                    if (response.getUser() != null) {
                        // The user, the saved username and password, and the token are all written
                        // before any screen is opened, so the next activity can read them.
                        PreferenceUtilsUserInfo.setUserPreference(AuthCodeActivity.this, response.getUser());
                    }
                    PreferenceUtilsUserInfo.putString(AuthCodeActivity.this, "username", mobile);
                    PreferenceUtilsUserInfo.putString(AuthCodeActivity.this, "password", password);
                    if (response.getUser() != null) {
                        GlobalConstant.ACCESS_TOKEN = response.getUser().getAccess_token();
                    }

                    // isvaild 0 sends the user to AuthActivity with isSplash set; any other value,
                    // or a missing user, goes to MainActivity.
                    if (response.getUser() != null && response.getUser().getIsvaild() == 0) {
                        Intent intent = new Intent(AuthCodeActivity.this,AuthActivity.class);
                        intent.putExtra("isSplash",true);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(AuthCodeActivity.this, MainActivity.class));
                    }
                    // Earlier screens of the flow are closed if still alive, so back does not
                    // return into registration.
                    if (LoginActivity.getLoginActivity() != null && !LoginActivity.getLoginActivity().isFinishing())
                        LoginActivity.getLoginActivity().finish();
                    if (RegisterActivity.getIntents() != null && !RegisterActivity.getIntents().isFinishing())
                        RegisterActivity.getIntents().finish();
                    AuthCodeActivity.this.finish();

                } else if (response.getMessage() != null) {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void fail(String errMsg, boolean isConnected) {
                dismissDialog();
                // 此处返回失败信息
                showToast(errMsg);
            }

            @Override
            public void beforeConnect(Object obj) {

            }
        });
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_get_identify, R.id.do_regist, R.id.forgotten_auth})
    public void onClick(View v) {
        // The base class handles the click first; the switch then acts on this screen's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                AuthCodeActivity.this.finish();
                break;
            case R.id.btn_get_identify:// 获取验证码
                // Each press starts a new request and a new countdown thread; the disabled state
                // during the countdown is what limits repeat presses.
                doAuthCode();
                break;
            case R.id.forgotten_auth:
                Intent forgetIntent = new Intent(AuthCodeActivity.this, AuthCodeQsAcitivity.class);
                startActivity(forgetIntent);
                break;
            case R.id.do_regist://注册
                String auth_code = auth_code_text.getText().toString().trim();
                // An empty code shows a toast and no request is made.
                if (auth_code.equals("")) {
                    ToastUtil.toast(AuthCodeActivity.this, "请输入验证码");
                } else {
                    doRegister();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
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
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after the base onCreate returns, so the three annotated fields are set
        // only from this point on.
        ButterKnife.bind(this);
    }
}
