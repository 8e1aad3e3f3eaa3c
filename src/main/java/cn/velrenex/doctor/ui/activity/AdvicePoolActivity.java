/*
 * Shows the consultation pool as a pull-to-refresh list with load-more turned off. initView builds
 * the adapter over sessions and schedules a refresh, and onResume schedules another, so two
 * delayed refreshes are posted on first launch. Each refresh runs RefreshRunnable after 200 ms,
 * and loadData posts to /qa_pool_list with only the access token; LoadDataCallback handles the
 * reply. Row taps go to SessionClickListener, and the right title button opens the help screen.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.other.BaseTitleActivity;
import cn.velrenex.doctor.model.Session;
import cn.velrenex.doctor.ui.adapter.AdvicePoolAdapter;
import totem.net.HttpClient;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import totem.widget.PullToRefreshListView;

public class AdvicePoolActivity extends BaseTitleActivity {

	PullToRefreshListView listView;
	AdvicePoolAdapter adapter;
	TextView emptyView;
	int page = 1;
	ArrayList<Session> sessions = new ArrayList<Session>();

	PullToRefreshListView.PullToRefreshListener refreshListener = new PullRefreshListener(this);

	final void loadData(int pageIndex) {

		RequestParams params = new RequestParams();
		params.put("access_token", GlobalConstant.ACCESS_TOKEN);

		HttpClient.requestApi(this,
				"/qa_pool_list", params, new LoadDataCallback(
						AdvicePoolActivity.this));
	}

	private void initView() {
		setTitleVal("咨询池");
		setRightBtnImg(R.drawable.wenhao_blue);

		emptyView = (TextView) findViewById(R.id.no_qa);

		listView = (PullToRefreshListView) findViewById(android.R.id.list);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
		listView.setPullToRefreshListener(refreshListener);

		// Built only once, so a second initView call keeps the existing adapter.
		if (adapter == null) {
			adapter = new AdvicePoolAdapter(context, sessions);
		}
		listView.setOnItemClickListener(new SessionClickListener(
				AdvicePoolActivity.this));
		listView.setAdapter(adapter);
		refreshData();
	}

	public void refreshData() {
		// The Handler binds to the calling thread, the main thread for both callers, so the
		// runnable runs there 200 ms later.
		new Handler().postDelayed(new RefreshRunnable(this), 200);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn:
			startActivity(new Intent(this, AdvisePoolHelpActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_pool_layout);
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
		refreshData();
		MobclickAgent.onResume(this);
	}

}
