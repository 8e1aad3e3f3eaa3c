/*
 * Lists notice posts in pages of 20, with pull-to-refresh and load-more on a HybRefreshLayout. The
 * page counter is set by the refresh listener and by autoRefresh, and loadChats sends it as the
 * request's page. Both response callbacks merge the returned posts into the shared items list,
 * which backs the adapter. They then switch between the list and the empty-notice text. Tapping a
 * post opens it only when the stored "isVaild" value is 1; values 0 and 2 lead to other screens.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.GroupArtListResponse;
import cn.velrenex.doctor.model.GroupArtListBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.ui.adapter.GroupAllAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class GonggaoActivity extends BaseTitleActivity implements
		AdapterView.OnItemClickListener {

	private HybRefreshLayout hyb_refresh;

	private GroupAllAdapter adapter;

	/**
	 * Pages start at 1; refresh resets the counter and load-more increments it before requesting.
	 */
	private int page = 1;

	private ListView listView;

	private TextView no_gonggao;

	/**
	 * These base-class hooks all return null or false here; this screen uses none of them.
	 */
	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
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
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.gonggao_layout;
	}

	@Override
	protected void onEventComming(HaoEvent eventCenter) {

	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected void initViewsAndEvents() {
		init();
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shared with the adapter, so changing it followed by notifyDataSetChanged updates the list on
	 * screen.
	 */
	private ArrayList<GroupArtListBean> items = new ArrayList<GroupArtListBean>();

	private void init() {
		setTitleVal("公告信息");
		no_gonggao = (TextView) findViewById(R.id.no_gonggao);
		hyb_refresh = (HybRefreshLayout) findViewById(R.id.hyb_refresh);
		hyb_refresh.setLayoutRefreshListener(new LayoutRefreshListener() {

			@Override
			public void onRefresh() {
				page = 1;
				loadChats(page);
			}

			@Override
			public void onLoadMore() {
				page++;
				loadChats(page);
			}

			@Override
			public void onLoadMorefinish() {

			}

			@Override
			public void onRefreshfinish() {

			}
		});
		listView = (ListView) findViewById(R.id.gonggao_list);
		if (adapter == null) {
			adapter = new GroupAllAdapter(mContext, items);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The first load is delayed through autoRefresh, not requested straight away.
		autoRefresh();
	}

	public void onResume() {
		super.onResume();
		autoRefresh();
		MobclickAgent.onResume(this);
	}

	/**
	 * Waits 200 ms on a Handler tied to the calling thread's looper, then reloads from page 1.
	 */
	public void autoRefresh() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				page = 1;
				loadChats(page);
			}
		}, 200);
	}

	private void loadChats(final int pageIndex) {
		Map<String, String> query_params = new HashMap<String, String>();
		query_params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
		query_params.put("page", "" + pageIndex);
		query_params.put("limit", "" + 20);
		query_params.put("type", "notice");
		Call<GroupArtListResponse> call = HttpService.getDtrConnent()
				.postTopicsNotice(HttpRetrofitUtil.setAppFlag(query_params));
		// The blocking loading indicator appears only for page 1; later pages rely on the refresh
		// layout's own footer.
		boolean show = false;
		if (pageIndex == 1) {
			show = true;
		}
		HttpRetrofitUtil.httpResponse(mContext, show, call,
				GroupArtListResponse.class, new RetrofItResponse() {

					@Override
					public void beforeConnect(Object result) {

						// beforeConnect handles only page 1, so later pages reach the list only
						// through success.
						if (pageIndex == 1) {
							hyb_refresh.finishAll();
							// Load-more is turned off first and turned back on only after a full
							// page. A page of 20 posts allows another load-more, while a page of
							// 13 stops further loading.
							hyb_refresh.setCanLoadMore(false);
							GroupArtListResponse response = ((GroupArtListResponse) result);
							ArrayList<GroupArtListBean> list = new ArrayList<GroupArtListBean>();
							list = response.getData();
							// An empty page leaves items untouched, so a page-1 reply with no
							// posts keeps the old list on screen.
							if (list.size() > 0) {
								if (list.size() >= 20) {
									hyb_refresh.setCanLoadMore(true);
								}
								if (pageIndex == 1) {
									items.clear();
								}
								items.addAll(list);
								adapter.notifyDataSetChanged();
							}
							// The empty-notice text is shown only when items is empty after the
							// merge.
							if (!BaseUtil.isEmpty(items)) {
								listView.setVisibility(View.VISIBLE);
								no_gonggao.setVisibility(View.GONE);
							} else {
								listView.setVisibility(View.GONE);
								no_gonggao.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void success(Object result) {
						hyb_refresh.finishAll();
						hyb_refresh.setCanLoadMore(false);
						GroupArtListResponse response = ((GroupArtListResponse) result);
						ArrayList<GroupArtListBean> list = new ArrayList<GroupArtListBean>();
						list = response.getData();
						if (list.size() > 0) {
							if (list.size() >= 20) {
								hyb_refresh.setCanLoadMore(true);
							}
							// Only page 1 clears the list; other pages are appended after the
							// posts already shown.
							if (pageIndex == 1) {
								items.clear();
							}
							items.addAll(list);
							adapter.notifyDataSetChanged();
						}
						if (!BaseUtil.isEmpty(items)) {
							listView.setVisibility(View.VISIBLE);
							no_gonggao.setVisibility(View.GONE);
						} else {
							listView.setVisibility(View.GONE);
							no_gonggao.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void fail(String msg, boolean logout) {
						// On failure both refresh spinners are stopped and the dialog is closed
						// before the message is shown.
						hyb_refresh.finishAll();
						dismissDialog();
						showToast(msg);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Read at tap time so the latest stored status decides; for values other than 0, 1 or 2
		// the tap does nothing.
		int isVaild = PreferenceUtilsUserInfo.getInt(mContext, "isVaild", -1);
		if (isVaild == 1) {
			if (!BaseUtil.isEmpty(items)) {
				Intent intent = new Intent(mContext, GroupArticalActivity.class);
				// The position is used directly as an index into items, so the list must have no
				// header rows.
				intent.putExtra("group_articleid", items.get(position).getId());
				intent.putExtra("gonggao", true);
				startActivity(intent);
			}
		} else if (isVaild == 0) {
			startActivity(new Intent(mContext, AuthActivity.class));
		} else if (isVaild == 2) {
			startActivity(new Intent(mContext, CheckingActivity.class));
		}
	}

	/**
	 * Pairs with the MobclickAgent.onResume call in onResume.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
