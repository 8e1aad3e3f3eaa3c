/*
 * Lists the user's collected news articles in a pull-to-refresh list, twenty per page, and opens a
 * tapped article in FoundContentActivity. Refresh and load-more from the list call loadPage with
 * page 1 or the next page. Its response handler fills the articles list that the adapter reads,
 * updates the page counter and turns load-more on or off. A refresh is scheduled 200 ms after
 * creation and again on every resume. A reply marked as logged out ends the session and closes the
 * screen.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.AppContext;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
import cn.velrenex.doctor.model.FoundArtcie;
import cn.velrenex.doctor.ui.adapter.CollectAdapter;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import totem.app.BaseActivity;
import totem.http.HttpClient;
import totem.http.HttpHandler;
import totem.util.LogUtils;
import totem.widget.PullToRefreshListView;

public class MineCollectActivity extends BaseActivity implements
		OnItemClickListener {
	PullToRefreshListView listView;
	CollectAdapter adapter;
	Date lastUpdate;
	List<FoundArtcie> articles;
	LinearLayout loadFailureView;
	/**
	 * The last page whose reply held rows. onLoadMore asks for the page after it.
	 */
	int page = 1;

	PullToRefreshListView.PullToRefreshListener listener = new PullToRefreshListView.PullToRefreshListener() {

		@Override
		public void onRefresh() {
			loadPage(1);
		}

		@Override
		public void onLoadMore() {
			loadPage(page + 1);
		}
	};

	private void initViews() {
		loadFailureView = (LinearLayout) findViewById(R.id.collect_load_failure);
		listView = (PullToRefreshListView) findViewById(android.R.id.list);
		listView.setCanRefresh(true);
		listView.setPullToRefreshListener(listener);
		articles = new ArrayList<FoundArtcie>();
		if (adapter == null) {
			adapter = new CollectAdapter(this, articles, 1);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.btn_back_ser).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * On page 1 the list is emptied and load-more is switched off before the reply is read, so an
	 * empty first page leaves an empty list. A page with rows sets page, appends each parsed item
	 * and hides the failure view. Fewer than 20 rows, for example 7, turns load-more off, while
	 * exactly 20 leaves it on for page + 1.
	 */
	final void loadPage(final int pageIndex) {
		RequestParams params = new RequestParams();
		params.put("access_token", GlobalConstant.ACCESS_TOKEN);
		params.put("page", "" + pageIndex);
		params.put("type", "news");
		params.put("limit", "20");
		HttpClient.request(this, "/user/collectlist", params,
				new HttpHandler<JSONObject>() {
					@Override
					public void onSuccess(JSONObject data) {
						listView.onRefreshComplete();
						super.onSuccess(data);
						if (pageIndex == 1) {
							articles.clear();
							adapter.notifyDataSetChanged();
							listView.setCanLoadMore(false);
						}
						// optString gives an empty string when is_login is absent, so only an
						// explicit "no" logs the user out.
						if (data.optString("is_login").equals("no")) {
							AppContext.showToast("账号已在其他设备登录");
							AppContext.logout(MineCollectActivity.this);
							finish();
						} else {
							JSONArray array = data.optJSONArray("data");
							if (array != null && array.length() > 0) {
								FoundArtcie tmp = null;
								page = pageIndex;
								for (int index = 0; index < array.length(); index++) {
									try {
										tmp = FoundArtcie
												.json2bean(FoundArtcie.class,
														array.getJSONObject(index));
										articles.add(tmp);
									} catch (JSONException e) {
										// A row that fails to parse is logged and skipped, and the
										// remaining rows are still added.
										LogUtils.d("-----error------------", "" + e);
									}
								}
								adapter.notifyDataSetChanged();
								if (array.length() < 20) {
									listView.setCanLoadMore(false);
								} else {
									listView.setCanLoadMore(true);
								}
								loadFailureView.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onFailure(String msg, String code) {
						listView.onRefreshComplete();
						loadFailureView.setVisibility(View.VISIBLE);
					}
				});
	}

	private void scheduleLoad() {
		// The Handler binds to the calling thread's looper, which is the main thread here, so the
		// list's refresh starts on the UI thread 200 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.performRefresh();
			}
		}, 200L);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_collect_layout);
		initViews();
		scheduleLoad();
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of adapter indexes, so position 1 is the first article.
		FoundArtcie tmp = adapter.getItem(position - 1);
		if (tmp != null) {
			Intent intent = new Intent(MineCollectActivity.this,
					FoundContentActivity.class);
			Bundle bundle = new Bundle();
			LogUtils.d("appLOG", "---url----" + tmp.getArt_refer());
			tmp.getArt_refer();
			// The reference URL, the title and the id (as text) are passed to the content screen
			// as extras.
			bundle.putString("webUrl", tmp.getArt_refer());
			bundle.putString("contentName", tmp.getArt_title());
			bundle.putString("art_id", "" + tmp.getId());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Uses page-level Umeng tracking by name rather than the session calls the other screens
		// use. Because resume schedules the delayed refresh again, returning to this screen reruns
		// it.
		MobclickAgent.onPageEnd("MineCollectActivity");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MineCollectActivity");
		scheduleLoad();
	}
}
