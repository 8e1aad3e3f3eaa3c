/*
 * Runs the register screen. It takes a phone number and password, checks their lengths and passes
 * them to AuthCodeActivity. It can also request a verification code and show a 60-second countdown
 * on the request button. A background countdown thread sends messages to a main-thread handler,
 * which updates the button. doRegister posts the full registration with the code and device id. On
 * success it stores the user and credentials, then opens AuthCodeActivity or MainActivity and
 * closes LoginActivity and itself. initViewsAndEvents stores the instance in a static field that
 * getIntents returns.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.UserResponse;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.activity.my.TermOfServiceActivity;
import cn.velrenex.doctor.util.DeviceUuidFactory;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.layout.EditTextLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit2.Call;

import totem.widget.HighlightButton;

public class RegisterActivity extends BaseTitleActivity {

	@Bind(R.id.btn_back)
	TextView btn_back;
	@Bind(R.id.input_phone_number)
	EditTextLayout input_phone_number;
	@Bind(R.id.input_password)
	EditTextLayout input_password;
	@Bind(R.id.input_identify_code)
	EditText input_identify_code;
	@Bind(R.id.btn_get_identify)
	HighlightButton btn_get_identify;

	/**
	 * 验证手机号
	 */
	private String mobile;
	/**
	 * Like mobile, this holds the trimmed input taken when register is pressed, and each press
	 * overwrites it.
	 */
	private String password;

	/**
	 * The countdown thread uses this message code, and the handler acts only on messages that
	 * carry it.
	 */
	private static final int UPDATETIME = 1;

	/**
	 * initViewsAndEvents sets this field and nothing here clears it, so it keeps the last instance
	 * even after that instance finishes.
	 */
	private static RegisterActivity registerActivity;

	/**
	 * The field initializer runs on the thread that builds the activity, so messages posted from
	 * the countdown thread are handled where views may be touched. Every countdown text such as
	 * "60秒后重获" disables the button. It is enabled again only by the exact text "重新获取", which the
	 * thread sends last.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == UPDATETIME) {
				if (!msg.obj.equals("重新获取")) {
					btn_get_identify.setEnabled(false);
				} else {
					btn_get_identify.setEnabled(true);
				}
				btn_get_identify.setText(String.valueOf(msg.obj));
			}
			return true;
		}
	});

	/**
	 * Returns the most recent instance that ran initViewsAndEvents, or null if none has run.
	 */
	public static RegisterActivity getIntents() {
		return registerActivity;
	}

	private static final int LOG_TYPE = 4;

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_register;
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
	protected boolean isApplyKitKatTranslucency() {
		return false;
	}

	/**
	 * The phone field gets a numeric keyboard. Combining TYPE_CLASS_TEXT with the password
	 * variation masks the typed characters.
	 */
	@Override
	protected void initViewsAndEvents() {
		hideTitleLayout();
		registerActivity = RegisterActivity.this;
		input_phone_number.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		input_password.getEditText().setInputType(
				InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

	}

	@OnClick({R.id.btn_back, R.id.btn_register, R.id.btn_service_info, R.id.btn_get_identify })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_register:
			// Only lengths are checked. The phone must be exactly 11 characters after trimming and
			// the password at least 6. For example, an 11-digit number with the password "abc12"
			// (5 characters) shows the toast.
			mobile = input_phone_number.getText().trim();
			password = input_password.getText().trim();
			if (mobile.length() != 11 || password.length() < 6) {
				showToast("请输入正确的手机号和密码,密码必须大于等于6位");
			} else {
				// No request is made at this step; both values travel to AuthCodeActivity under
				// its own extra keys.
				Intent i = new Intent(RegisterActivity.this,AuthCodeActivity.class
				);

				i.putExtra(AuthCodeActivity.MOBILE, mobile);
				i.putExtra(AuthCodeActivity.PASSWORD, password);
				startActivity(i);
			}

			break;
		case R.id.btn_service_info:
			startActivity(new Intent(mContext, TermOfServiceActivity.class));
			break;
		case R.id.btn_get_identify:

			// 验证码
			final String mobile = input_phone_number.getText().trim();

			// This local mobile shadows the field. As with register, only the 11-character length
			// is checked before the request.
			if (mobile.length() != 11) {
				showToast("请输入正确的手机号");
				return;
			}

			// type "0" asks postRegister_new, the same endpoint doRegister uses with login_type 4,
			// to send a code to this mobile.
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("type", "0");
			maps.put("mobile", mobile);

			Call<UserResponse> followRequest =
					HttpService.getFollowConnent().postRegister_new(maps);
			// The callbacks only show a toast. The countdown below starts whatever they report, so
			// a failed send still locks the button for the full minute.
			HttpRetrofitUtil.httpResponse(mContext, false, followRequest,
					UserResponse.class, new RetrofItResponse() {
						@Override
						public void success(Object entity) {
							dismissDialog();
							showToast("验证码已发送到您手机，请注意查收");
						}

						@Override
						public void fail(String error_message, boolean isProtocolCorrect) {
							dismissDialog();
							showToast("验证码发送失败");

						}

						@Override
						public void beforeConnect(Object saveData) {

						}

					});

			// Each pass sleeps one second and then posts "N秒后重获" for N = 60 down to 1. "重新获取"
			// follows right after the last pass with no sleep, so the label "1秒后重获" is replaced
			// almost at once, about 60 s after the tap. The button keeps its enabled state until
			// the first message arrives one second in. If the thread is interrupted, it stops
			// without sending "重新获取", and the button stays disabled.
			new Thread() {
				@Override
				public void run() {
					try {
						for (int number = 60; number >= 1; number--) {
							Thread.sleep(1000);
							Message msg = new Message();
							msg.what = UPDATETIME;
							msg.obj = number + "秒后重获";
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

			break;

		}
	}

	/**
	 * Sends the full registration. It reads the phone, password and typed code, shows the progress
	 * dialog, and posts them with login_type 4 and this device's UUID as deviceNo.
	 */
	private void doRegister() {
		final String mobile = input_phone_number.getText().toString().trim();
		final String password = input_password.getText().toString().trim();
		String identifyCode = input_identify_code.getText().toString().trim();
		showDialog();
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("login_type", "4");
		maps.put("verify_code", identifyCode);
		maps.put("mobile", mobile);
		maps.put("password", password);
		maps.put("deviceNo", DeviceUuidFactory.getInstance(mContext).getDeviceUuid()
				.toString());
		Call<UserResponse> loginRequest = HttpService.getFollowConnent().postRegister_new(maps);
		HttpRetrofitUtil.httpResponse(mContext, false, loginRequest, UserResponse.class,
				new RetrofItResponse() {

					@Override
					public void success(Object entity) {
						dismissDialog();
						// The entity is the parsed UserResponse. Success requires both a non-null
						// response and isSuccess for this context.
						UserResponse userResponse = (UserResponse) entity;
						if (userResponse != null
								&& userResponse.isSuccess(mContext)) {
							showToast("注册成功");
							if (userResponse.getUser() != null) {
								PreferenceUtilsUserInfo.setUserPreference(RegisterActivity.this,
										userResponse.getUser());
							}
							PreferenceUtilsUserInfo.putString(RegisterActivity.this,
									"username", mobile);
							PreferenceUtilsUserInfo.putString(RegisterActivity.this,
									"password", password);

							// The global token changes only when a user object came back;
							// otherwise the previous value stays.
							if (userResponse.getUser() != null) {
								GlobalConstant.ACCESS_TOKEN = userResponse.getUser()
										.getAccess_token();
							}

							// 判断是否需要认证身份
							if (userResponse.getUser() != null && userResponse.getUser().getIsvaild() == 0) {


								// If isvaild is 0, the user goes to AuthCodeActivity with the same
								// extras as the register button. Any other value, or a missing
								// user, opens MainActivity.
								Intent i = new Intent(RegisterActivity.this,
										cn.velrenex.doctor.ui.activity.other.AuthCodeActivity
												.class);
								i.putExtra(AuthCodeActivity.MOBILE, mobile);
								i.putExtra(AuthCodeActivity.PASSWORD, password);
								startActivity(i);
							} else {
								startActivity(new Intent(RegisterActivity.this, MainActivity.class));
							}

							// Closing a still-open LoginActivity and then this screen means back
							// does not return to the login or register forms after registering.
							if (LoginActivity.getLoginActivity() != null
									&& !LoginActivity.getLoginActivity().isFinishing()) {
								LoginActivity.getLoginActivity().finish();
							}

							RegisterActivity.this.finish();
						} else if (userResponse.getMessage() != null) {
							showToast(userResponse.getMessage());
						}
					}

					@Override
					public void fail(String error_message, boolean isProtocolCorrect) {
						// The error text from the HTTP helper is shown unchanged.
						dismissDialog();
						showToast(error_message);
					}

					@Override
					public void beforeConnect(Object saveData) {

					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng analytics onResume and onPause calls are paired so each visit to this screen
		// is timed.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void onEventComming(HaoEvent event) {

	}
}
