/*
 * Lets the user choose a person to @, either from a paged list with pull-to-refresh and load-more
 * or from a search screen. initView attaches AtRefreshListener and AtItemClickListener and
 * schedules the first load after 200 ms. loadAtList fetches one page of 20 with the stored token
 * and passes the page number to AtLoadCallback. A result code of 200 from the search screen, or
 * from any child, is passed on with its data and this screen closes, so the caller receives the
 * pick directly.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.AtBean;
import cn.velrenex.doctor.ui.activity.other.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.AiTeAdapter;
import cn.velrenex.doctor.util.AppPreferences;
import totem.net.HttpClient;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import totem.widget.PullToRefreshListView;

public class AiTeActivity extends BaseTitleActivity {

	PullToRefreshListView listView;
	AiTeAdapter adapter;
	TextView emptyView;
	int page = 1;
	ArrayList<AtBean> atBeans = new ArrayList<AtBean>();

	PullToRefreshListView.OnRefreshListener refreshListener = new AtRefreshListener(this);

	private void initView() {
		setTitleVal("选择@的人");

		listView = (PullToRefreshListView) findViewById(android.R.id.list);

		listView.setCanRefresh(true);
		listView.setCanLoadMore(true);
		listView.setPullToRefreshListener(refreshListener);

		if (adapter == null) {
			adapter = new AiTeAdapter(this, atBeans);
		}
		listView.setAdapter(adapter);

		findViewById(R.id.search_at).setOnClickListener(this);

		// Posted to the main looper with a delay, so it runs after initView returns, by which time
		// emptyView is assigned.
		scheduleRefresh();
		emptyView = (TextView) findViewById(R.id.no_data);

		listView.setOnItemClickListener(new AtItemClickListener(this));
	}

	final void loadAtList(int pageIndex) {

		RequestParams params = new RequestParams();
		params.put("accesstoken", AppPreferences.PrefUtil
				.getString(this, "access_token", ""));
		params.put("page", "" + pageIndex);
		params.put("limit", "20");
		HttpClient.request(this,
				"https://dtr.service.example/api/v1/topic/atList", params,
				new AtLoadCallback(this, pageIndex));

	}

	private void scheduleRefresh() {
		new Handler().postDelayed(new ScheduleRefreshRunnable(this), 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 is acted on; any other code, such as a cancel, leaves this screen
		// open.
		switch (resultCode) {
		case 200:
			setResult(200, data);
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_at:
			// Request code 30; onActivityResult ignores the request code and checks only the
			// result code.
			startActivityForResult(new Intent(this, AtSeaActivity.class), 30);

			break;
		case R.id.left_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ai_te_layout);
		initView();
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
