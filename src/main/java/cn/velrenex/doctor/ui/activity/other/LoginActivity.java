/*
 * Login screen: takes an account and password, requires the agreement icon to be ticked, and posts
 * the credentials through Retrofit. Saved credentials prefill the fields on creation. On a
 * successful response the user record is stored and the screen goes to the auth screen or the main
 * screen, depending on the user's validity flag. Then the access token, password and credentials
 * are written to globals and preferences. The register button is gated by the same agreement tick;
 * the forgotten-password screen is not.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.UserResponse;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.layout.EditTextLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit2.Call;

import totem.app.BaseActivity;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditTextLayout edt_userName, edt_passWord;// 账号、密码
	private ImageView iv_btn;// 协议同意按钮
	/**
	 * Holds the most recently created instance, set in onCreate and returned by getLoginActivity.
	 */
	public static LoginActivity loginActivity;
	/**
	 * Keeps the submitted password so the success callback can copy it to GlobalConstant.pwd.
	 */
	private String myPwd;
	private Context context = this;
	/**
	 * Agreement state, toggled by iv_btn. It starts false on every creation, so the user must tick
	 * again each time the screen is built.
	 */
	private boolean flag = false;
	private String outlogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		loginActivity = this;
		initViews();
	}

	public static LoginActivity getLoginActivity() {
		return loginActivity;
	}

	private void initViews() {
		findViewById(R.id.btn_login).setOnClickListener(this);
		edt_userName = (EditTextLayout) findView(R.id.login_editText_userName);
		edt_passWord = (EditTextLayout) findView(R.id.login_editText_userpwd);
		// The password variation only takes effect combined with the text class, which together
		// mask the typed characters.
		edt_passWord.getEditText().setInputType(
				InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.forgotten_password).setOnClickListener(this);
		iv_btn = (ImageView) findViewById(R.id.iv_btn);
		findViewById(R.id.loin_tv_web).setOnClickListener(this);
		iv_btn.setOnClickListener(this);

		// Fills the fields from stored credentials, with empty strings where nothing was saved.
		if (PreferenceUtilsUserInfo.getSharedPreferences(this) != null) {
			edt_userName.setText(PreferenceUtilsUserInfo.getString(this,
					"username", ""));
			edt_passWord.setText(PreferenceUtilsUserInfo.getString(this,
					"password", ""));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_btn:
			if (flag) {
				iv_btn.setImageResource(R.drawable.icon_click_btn);
				flag = false;
			} else {
				iv_btn.setImageResource(R.drawable.icon_click_true);
				flag = true;
			}
			break;
		case R.id.loin_tv_web:
			intent = new Intent(context, BaseH5Activity.class);
			intent.putExtra(BaseH5Activity.ADD_TITLE, "声明");
			intent.putExtra(BaseH5Activity.BUNDLE_URL,
					"https://web.company.example/app/about/agreement.html");
			startActivity(intent);
			break;
		case R.id.btn_login:
			if (flag) {
				doLogin();
			} else {
				ToastUtil.showToast(context, "请同意用户协议");
			}
			break;
		case R.id.btn_register:
			if (flag) {
				startActivity(new Intent(context, RegisterActivity.class));
			} else {
				ToastUtil.showToast(context, "请同意用户协议");
			}
			break;
		case R.id.forgotten_password:
			startActivity(new Intent(context, PasswordForgottenActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 登录提交请求
	 */
	private void doLogin() {
		final String userName = edt_userName.getText().toString().trim();
		final String password = edt_passWord.getText().toString().trim();
		// Both trimmed values must be longer than 4 characters. For example, "abcd" has length 4,
		// so it gets the error toast and no request is sent.
		if (userName.length() > 4 && password.length() > 4) {
			showLoading();
			HashMap<String, String> map = new HashMap<String, String>();
			// login_type is always sent as "0" from this screen.
			map.put("login_type", "0");
			map.put("username", userName);
			map.put("password", password);
			myPwd = password;
			Call<UserResponse> connent = HttpService.getFollowConnent()
					.postUserLogin(map);
			HttpRetrofitUtil.httpResponse(context, false, connent,
					UserResponse.class, new RetrofItResponse() {

						@Override
						public void success(Object object) {
							hiddenLoadingView();
							UserResponse response = (UserResponse) object;
							if (response.isSuccess(context)) {
								showToast("登录成功");
								GlobalConstant.pwd = myPwd;
								// With no user object, the callback returns after hiding the
								// loading view and showing the success toast. There is no
								// navigation, and neither token nor credentials are stored.
								if (response.getUser() != null) {
									PreferenceUtilsUserInfo
											.setUserPreference(
													LoginActivity.this,
													response.getUser());
								} else {
									return;
								}
								// For isvaild == 0 the auth screen opens and this activity stays
								// in the back stack. Any other value opens the main screen and
								// finishes this one.
								if (response.getUser().getIsvaild() == 0) {
									Intent intent = new Intent(context,
											AuthActivity.class);
									startActivity(intent);
								} else {
									// 跳转主页面
									startActivity(new Intent(context,
											MainActivity.class));
									finish();
								}
								// The token and credentials are written after the navigation call
								// in both branches, and only when a user object was present.
								GlobalConstant.ACCESS_TOKEN = response.getUser().getAccess_token();
								PreferenceUtilsUserInfo.putString(
										LoginActivity.this, "username",
										userName);
								PreferenceUtilsUserInfo.putString(
										LoginActivity.this, "password",
										password);
							}
						}

						@Override
						public void fail(String errstr, boolean networkfailure) {
							hiddenLoadingView();
							// The server's error text is preferred; an empty one falls back to the
							// generic failure string.
							if (!TextUtils.isEmpty(errstr)) {
								showToast(errstr);
							} else {
								showToast(R.string.loadonfailure);
							}
						}

						@Override
						public void beforeConnect(Object object) {

						}
					});
		} else {
			showToast("请输入正确的账户和密码");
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

}
