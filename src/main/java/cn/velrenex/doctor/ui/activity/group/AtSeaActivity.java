/*
 * Lets the user type a name, asks the server for matching users after each non-empty edit, and
 * lists them. Tapping an entry returns that entry's login name to the caller under the "at_name"
 * extra with result code 200 and closes the screen. The text watcher feeds SearchAt, whose
 * callback refills priovinceList (the same list instance the adapter was built on) and then
 * refreshes the adapter. The cancel button closes without setting a result, and a timer asks for
 * the soft keyboard half a second after setup.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.AtBeanRepson;
import cn.velrenex.doctor.model.AtBean;
import cn.velrenex.doctor.ui.adapter.AiTeAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

import totem.app.BaseActivity;

/**
 * Searches for a user to @-mention and returns the chosen login name.
 */
public class AtSeaActivity extends BaseActivity implements OnClickListener {

	private EditText city_hospital_seach;
	private ListView search_list;

	/**
	 * Holds the most recent search reply; each success callback overwrites it.
	 */
	private AtBeanRepson response;

	private AiTeAdapter hosAdapter;
	/**
	 * Backing list shared with hosAdapter. It is changed in place rather than replaced, so the
	 * adapter keeps reading the same instance, and a list view position is a direct index into it.
	 */
	private ArrayList<AtBean> priovinceList = new ArrayList<AtBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_search_layout);
		initView();
	}

	private void initView() {

		search_list = (ListView) findViewById(R.id.search_list);

		if (hosAdapter == null) {
			hosAdapter = new AiTeAdapter(this, priovinceList);
		}
		search_list.setAdapter(hosAdapter);

		city_hospital_seach = (EditText) findViewById(R.id.city_hospital_seach);
		city_hospital_seach.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field sends no request, so the list keeps the last results shown.
				if (s.length() > 0) {
					SearchAt(s.toString());
				}

			}
		});
		findViewById(R.id.cencel).setOnClickListener(this);

		search_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("at_name",
						priovinceList.get(position).getLoginname());
				// The result code is 200, not RESULT_OK (-1), so a caller comparing against
				// RESULT_OK will not see this selection.
				setResult(200, intent);
				finish();

			}
		});
		// Requests the keyboard for the search field once, 500 ms after setup; java.util.Timer
		// runs the task on its own thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) city_hospital_seach
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(city_hospital_seach, 0);
			}
		}, 500);
	}

	private void SearchAt(String name) {
		Map<String, String> params = new HashMap<String, String>();
		// The access token comes from the user preferences, with an empty string when none is
		// stored.
		params.put("accesstoken", PreferenceUtilsUserInfo.getString(
				AtSeaActivity.this, "access_token", ""));
		params.put("name", name);
		Call<AtBeanRepson> param = HttpService.getDtrConnent()
				.postTopicsAtList(params);
		HttpRetrofitUtil.httpResponse(context, false, param,
				AtBeanRepson.class, new RetrofItResponse() {

					@Override
					public void success(Object restult) {
						hiddenLoadingView();
						// The list is cleared before isSuccess is checked, so a reply that is not
						// successful leaves the list empty.
						if (!BaseUtil.isEmpty(priovinceList)) {
							priovinceList.clear();
						}
						response = (AtBeanRepson) restult;
						if (response.isSuccess(context)) {
							priovinceList.addAll(response.getData());
						}
						hosAdapter.notifyDataSetChanged();
					}

					@Override
					public void fail(String message, boolean success) {
						hiddenLoadingView();
						// On failure only a toast is shown; the list keeps whatever it held
						// before.
						showToast(R.string.loadonfailure);
					}

					@Override
					public void beforeConnect(Object tasker) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cencel:
			finish();
			break;

		default:
			break;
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
