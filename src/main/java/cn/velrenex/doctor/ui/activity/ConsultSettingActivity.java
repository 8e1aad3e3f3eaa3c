/*
 * Shows the doctor's consultation settings and lets the doctor change them. onCreate wires the
 * views first, then restores the two toggle states from local preferences and asks the server for
 * the current config. Flipping a toggle sends its own request at once. Tapping a setting row opens
 * ConsultQusChoseActivity with the row's type and current value, and a result with a matching code
 * reloads the config. configResponse holds the last loaded config; while it is null, rows pass an
 * empty current value.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ServiceConfigResponse;
import cn.velrenex.doctor.util.pref.PrefUtil;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.zcw.togglebutton.ToggleButton;

import totem.net.HttpClient;
import totem.util.PreferenceStore;

public class ConsultSettingActivity extends BaseTitleActivity {
	private Intent launchIntent;
	private Bundle extrasBundle;
	private ToggleButton serviceToggle;
	private ToggleButton noMoneyToggle; // 开启免费问答

	boolean serviceOn = false;
	boolean noMoneyOn = false;
	/**
	 * Preference key for the free-question toggle, which defaults to off when nothing is stored.
	 */
	private final String noMoneyToggleKey = "nomoney_toggbutton_on";
	TextView moneyNumberView;
	TextView timeNumberView;
	TextView numberNumberView;
	TextView daysNumberView;

	ServiceConfigResponse configResponse;
	String currentValue = "";
	String docLevel = "";// 主任 副主任 主治

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult_setting_layout);
		// Must run before the two load calls, because they call refresh methods that use the
		// toggle views.
		initViews();
		loadServiceToggleState();
		loadNoMoneyToggleState();
		loadServiceConfig();

	}

	private void initViews() {

		setTitleVal("咨询设置");
		findViewById(R.id.consult_money).setOnClickListener(this);
		findViewById(R.id.consult_time).setOnClickListener(this);
		findViewById(R.id.ques_number).setOnClickListener(this);
		findViewById(R.id.consult_number).setOnClickListener(this);

		moneyNumberView = (TextView) findViewById(R.id.money_number);
		timeNumberView = (TextView) findViewById(R.id.time_number);
		numberNumberView = (TextView) findViewById(R.id.number_number);
		daysNumberView = (TextView) findViewById(R.id.days_number);

		serviceToggle = (ToggleButton) findView(R.id.service_toggbutton);
		noMoneyToggle = (ToggleButton) findView(R.id.nomoeny_toggbutton);

		serviceToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				setServiceOn(on);
			}

		});
		noMoneyToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				setNoMoneyOn(on);
			}

		});

	}

	final void setServiceOn(boolean on) {
		serviceOn = on;
		updateOpenQa();
	}

	final void loadServiceToggleState() {
		// When no toggle value is stored, the is_recomm flag decides: 2 means on, and any other
		// value, including the default -1, means off.
		boolean isRecomm = PrefUtil.getInt(this, "is_recomm", -1) == 2;
		serviceOn = PreferenceStore.getInstance(context).getBoolean("service_toggbutton_on", isRecomm);
		refreshServiceToggle();
	}

	final void setNoMoneyOn(boolean on) {
		noMoneyOn = on;
		updateFirstFree();
	}

	private void loadNoMoneyToggleState() {
		noMoneyOn = PreferenceStore.getInstance(context).getBoolean(noMoneyToggleKey, false);
		refreshNoMoneyToggle(noMoneyOn);
	}

	final void refreshConfigDelayed() {
		// Posting to a new Handler runs the reload on the calling thread's Looper after the
		// current message finishes rather than immediately, so the calling thread needs a Looper.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				loadServiceConfig();
			}
		});
	}

	// 获取咨询设置
	private void loadServiceConfig() {
		RequestParams params = new RequestParams();
		params.put("access_token", AppConfig.accessToken);
		HttpClient.request(this, "/doctor/serviceconfignew",
				params, new ServiceConfigCallback(this));

	}

	// 开关是否能问答
	private void updateOpenQa() {
		RequestParams params = new RequestParams();
		params.put("access_token", AppConfig.accessToken);
		// Flag values are 2 for enabled and 0 for disabled, the same 2 that loadServiceToggleState
		// checks.
		params.put("is_recomm", serviceOn ? "2" : "0");

		HttpClient.request(this, "/user/openqa", params, new OpenQaCallback(
				this));

	}

	// 开关是否开启免费问答
	private void updateFirstFree() {
		RequestParams params = new RequestParams();
		params.put("access_token", AppConfig.accessToken);
		params.put("type", "first_free");
		// The value is inverted: the toggle on sends "0" and off sends "1".
		params.put("value", noMoneyOn ? "0" : "1");

		HttpClient.request(this, "/doctor/updateserviceconfignew",
				params, new FirstFreeCallback(this));
	}

	public void refreshServiceToggle() {
		if (serviceOn) {
			serviceToggle.setToggleOn();
		} else {
			serviceToggle.setToggleOff();
		}
	}

	public void refreshNoMoneyToggle(boolean on) {
		if (on) {
			noMoneyToggle.setToggleOn();
		} else {
			noMoneyToggle.setToggleOff();
		}
	}

	/**
	 * 打开选择配置的界面
	 */
	private void openConsultChoseActivity(int tag, String doc_level) {
		// The doc_level parameter carries the row's current value and is sent as EXTRA_ITEM_TAG,
		// while the docLevel field is sent as EXTRA_DOC_LEVEL. Request code 10 is not checked when
		// the result comes back.
		launchIntent = new Intent(ConsultSettingActivity.this,
				ConsultQusChoseActivity.class);
		extrasBundle = new Bundle();
		extrasBundle.putInt(ConsultQusChoseActivity.EXTRA_CONSULT_TAG, tag);// 1咨询费用
																			// 2以时限
																			// 3提问数量
		extrasBundle.putString(ConsultQusChoseActivity.EXTRA_ITEM_TAG,
				doc_level);
		extrasBundle.putString(ConsultQusChoseActivity.EXTRA_DOC_LEVEL,
				docLevel);

		launchIntent.putExtras(extrasBundle);

		startActivityForResult(launchIntent, 10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null consult_text also counts as non-empty here, since "".equals(null) is false.
		// Result codes 100 to 400 equal the typeCode of the four QA types this screen opens, and
		// each one just reloads the config; other codes are ignored.
		if (data != null && !"".equals(data.getStringExtra("consult_text"))) {
			switch (resultCode) {
			case 100:
				loadServiceConfig();
				break;
			case 200:
				loadServiceConfig();
				break;
			case 300:
				loadServiceConfig();
				break;
			case 400:
				loadServiceConfig();
				break;

			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.consult_money:
			// Every row follows the same pattern: take its field from configResponse when that is
			// loaded and non-empty, otherwise "", then open the chooser with the row's type (1 to
			// 4).
			if (configResponse != null
					&& !"".equals(configResponse.getQa_money())) {
				currentValue = configResponse.getQa_money();
			} else {
				currentValue = "";
			}

			openConsultChoseActivity(ConsultQusChoseActivity.TYPE_QA_MONEY,
					currentValue);
			break;
		case R.id.consult_time:
			if (configResponse != null
					&& !"".equals(configResponse.getQa_time_limit())) {
				currentValue = configResponse.getQa_time_limit();
			} else {
				currentValue = "";
			}

			openConsultChoseActivity(
					ConsultQusChoseActivity.TYPE_QA_TIME_LIMIT, currentValue);
			break;
		case R.id.ques_number:
			if (configResponse != null
					&& !"".equals(configResponse.getQa_count())) {
				currentValue = configResponse.getQa_count();
			} else {
				currentValue = "";
			}

			openConsultChoseActivity(ConsultQusChoseActivity.TYPE_QA_COUNT,
					currentValue);
			break;
		case R.id.consult_number:
			if (configResponse != null
					&& !"".equals(configResponse.getQa_day_count())) {
				currentValue = configResponse.getQa_day_count();
			} else {
				currentValue = "";
			}

			openConsultChoseActivity(
					ConsultQusChoseActivity.TYPE_QA_DAY_COUNT, currentValue);
			break;

		}

	}

	/**
	 * Umeng analytics session tracking for this screen.
	 */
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
