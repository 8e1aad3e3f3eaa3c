/*
 * Signs the user in with a username and password, and links to registration and password recovery.
 * initView prefills both fields from stored preferences. login checks both trimmed values and
 * posts them to the relative /user/login path, and LoginCallback receives the response along with
 * the values sent. onCreate stores the instance in a static field that getInstance returns.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.pref.PrefUtil;
import cn.velrenex.doctor.widget.layout.EditTextLayout;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import totem.app.BaseActivity;
import totem.http.HttpClient;

public class LoginActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Holds the last created LoginActivity; getInstance returns null before any onCreate.
	 */
	static LoginActivity instance;

	static LoginActivity getInstance() {
		return instance;
	}

	private EditTextLayout userNameLayout, passwordLayout;
	String password;
	Context context = this;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_login);
		instance = LoginActivity.this;
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(LoginActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 登陆逻辑处理
	private void login() {
		String userName = userNameLayout.getText().toString().trim();
		String pwd = passwordLayout.getText().toString().trim();

		// Both trimmed values need at least five characters: "abcd" is rejected with a toast,
		// while "abcde" passes.
		if (userName.length() > 4 && pwd.length() > 4) {
			showLoading();
			RequestParams params = new RequestParams();
			// This screen always sends login_type as "0".
			params.put("login_type", "0");
			params.put("username", userName);
			params.put("password", pwd);
			this.password = pwd;
			HttpClient.postRelative(this, "/user/login", params,
					new LoginCallback(this, userName, pwd));

		} else {
			showToast("请输入正确的账户和密码");
		}

	}

	// 监听键盘事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		findViewById(R.id.btn_login).setOnClickListener(LoginActivity.this);
		userNameLayout = (EditTextLayout) findView(R.id.login_editText_userName);
		passwordLayout = (EditTextLayout) findView(R.id.login_editText_userpwd);
		// Combining the text class with the password variation masks the typed characters.
		passwordLayout.getEditText().setInputType(
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		findViewById(R.id.btn_register).setOnClickListener(LoginActivity.this);
		findViewById(R.id.forgotten_password).setOnClickListener(
				LoginActivity.this);

		// The prefill reads the username and password keys and falls back to empty text.
		if (PrefUtil.getPrefs(LoginActivity.this) != null) {
			userNameLayout.setText(PrefUtil.getString(LoginActivity.this,
					"username", ""));
			passwordLayout.setText(PrefUtil.getString(LoginActivity.this,
					"password", ""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.btn_register:
			startActivity(new Intent(context, RegisterActivity.class));
			break;
		case R.id.forgotten_password:
			startActivity(new Intent(context, PasswordForgottenActivity.class));
			break;
		}

	}
}
