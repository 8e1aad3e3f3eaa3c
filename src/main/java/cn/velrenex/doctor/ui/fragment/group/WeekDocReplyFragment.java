/*
 * Shows a paged list of weekly questions for one topic, from the answered endpoint when type is
 * "reply" and from the unanswered endpoint otherwise. Pull-to-refresh and load-more call initData
 * with request types 1 and 2. Every onResume reloads with type 0, so the list is rebuilt from page
 * 1 each time the fragment returns to the foreground. initData shares page and mList with the
 * response callbacks: types 0 and 1 replace the list with page 1, and type 2 advances page and
 * appends. Tapping a row opens the question detail screen with the question and topic ids.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.WeekDocQaResponse;
import cn.velrenex.doctor.model.WeekDocReplyBean;
import cn.velrenex.doctor.ui.activity.group.WeekDocQaDetailActivity;
import cn.velrenex.doctor.ui.adapter.WeekDocReplyAdapter;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 类描述：每周线上
 */
public class WeekDocReplyFragment extends BaseHaoFragment {
	public static final String TAG = "WeekDocReplyFragment";
	@Bind(R.id.lv_weekdoc)
	ListView lv_weekdoc;
	@Bind(R.id.refresh_Layout)
	HybRefreshLayout refresh_Layout;
	private WeekDocReplyAdapter mAdapter;

	private List<WeekDocReplyBean> mList = new ArrayList<>();
	private int page = 0;
	private int limit = 20;
	private boolean initFinish = false;
	private String type;
	/**
	 * Sent as topic_id with every request for this list.
	 */
	private String topic_id;

	/**
	 * Both values also go into the arguments so initViewsAndEvents can restore them after the
	 * system recreates the fragment.
	 */
	public static WeekDocReplyFragment newInstance(String type,String topic_id){
		WeekDocReplyFragment fragment = new WeekDocReplyFragment();
		fragment.type = type;
		fragment.topic_id = topic_id;
		Bundle args = new Bundle();
		args.putString("type", type);
		args.putString("topic_id", topic_id);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_week_doc_reply;
	}

	@Override
	protected View getLoadingTargetView() {
		return refresh_Layout;
	}

	@Override
	protected void initViewsAndEvents() {
		if (getArguments() != null) {
			type = getArguments().getString("type");
			topic_id = getArguments().getString("topic_id");
		}
		mAdapter = new WeekDocReplyAdapter(mContext, mList);
		refresh_Layout.setLayoutRefreshListener(new LayoutRefreshListener() {
			@Override
			public void onRefresh() {
				initData(1);
			}

			@Override
			public void onLoadMore() {
				initData(2);
			}

			@Override
			public void onLoadMorefinish() {
			}

			@Override
			public void onRefreshfinish() {
			}
		});
		// Load more stays off until a page of at least limit items arrives.
		refresh_Layout.setCanLoadMore(false);
		lv_weekdoc.setAdapter(mAdapter);
		lv_weekdoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mList.size() < position){
					return;
				}
				WeekDocReplyBean bean = mList.get(position);
				if(null != bean && !TextUtils.isEmpty(bean.get_id())){
					Intent intent = new Intent(mContext, WeekDocQaDetailActivity.class);
					// Both ids come from the tapped row's bean, not from this fragment's topic_id.
					intent.putExtra("weekdoc_qa_id", bean.get_id());
					intent.putExtra("topic_id", bean.getTopic_id());
					startActivity(intent);
				}

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first load runs on every resume, not once in initViewsAndEvents, so coming back from
		// the detail screen reloads the list from page 1.
		initData(0);
	}

	/**
	 * requestType 0 is a cached first load, 1 a refresh and 2 the next page; an offline refresh or
	 * load more ends its indicator and returns early.
	 */
	private void initData(final int requestType) {
		boolean isCache = false;
		switch (requestType) {
			case 0 :
				doRequestNew();
				isCache = true;
				break;
			case 1 :
				if (!BaseUtil.isNetWorkConnected(mContext)) { // 无网络
					refresh_Layout.finishRefresh();
					showToast(mResources.getString(R.string.no_net_connet));
					return;
				}
				doRequestNew();
				break;
			case 2 : // 加载更多
				if (!BaseUtil.isNetWorkConnected(mContext)) { // 无网络
					refresh_Layout.finishLoadMore();
					showToast(mResources.getString(R.string.no_net_connet));
					return;
				}
				// E.g. after a load on page 1, load more requests page 2.
				page ++;
				break;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
		map.put("page",""+page);
		map.put("limit","20");
		map.put("topic_id",topic_id);
		Call<WeekDocQaResponse> call;
		// Any type other than "reply", including null, selects the unanswered-questions endpoint.
		if("reply".equals(type)){
			call = HttpService.getDtrConnent().postWeekDocQaAnswer(HttpRetrofitUtil.setAppFlag(map));
		}else{
			call = HttpService.getDtrConnent().postWeekDocQaUnAnswer(HttpRetrofitUtil.setAppFlag(map));
		}

		final int finalRequestType = requestType;

		// The cache tag joins TAG and type, e.g. "WeekDocReplyFragmentreply", so answered and
		// unanswered lists are tagged separately.
		HttpRetrofitUtil.httpResponseCacheTag(mContext, isCache, TAG+type, call, WeekDocQaResponse.class, new RetrofItResponse() {

			@Override
			public void beforeConnect(Object obj) {
				WeekDocQaResponse response = (WeekDocQaResponse) obj;
				if (null != response && !BaseUtil.isEmpty(response.data)) {
					mList.clear();
					mList.addAll(response.data);
					mAdapter.notifyDataSetChanged();
				} else {
					if (BaseUtil.isNetWorkConnected(mContext)) {
						refresh_Layout.showLoad();
					} else {
						refresh_Layout.showNoNet(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								initData(0);
							}
						});
					}
				}

			}

			@Override
			public void success(Object obj) {
				initFinish = true;
				hideViews(finalRequestType);
				// The response can arrive after unbind has set the view fields to null, and then
				// nothing below runs.
				if (refresh_Layout == null) {
					return;
				}

				refresh_Layout.finishAll();
				refresh_Layout.setCanLoadMore(false);
				WeekDocQaResponse response = (WeekDocQaResponse) obj;
				if (BaseUtil.isEmpty(response.data)) {
					response.data = new ArrayList<WeekDocReplyBean>();
				}
				// E.g. 20 items turn load more back on, while 12 mean the last page was reached.
				if (response.data.size() >= limit) {
					refresh_Layout.setCanLoadMore(true);
				}
				switch (finalRequestType) {
					case 0 : // 第一次进入页面
					// Cases 0 and 1 clear the list and show an empty message for an empty first
					// page, then fall through to case 2 to append; the empty view's click does
					// nothing.
					case 1 : // 刷新
					{
						mList.clear();
						if(response.data.size() == 0){
							String msg = "";
							if("reply".equals(type)){
								msg = "还没有已回答的问题哦~";
							}else{
								msg = "还没有待回答的问题哦~";
							}
							refresh_Layout.showEmpty(msg, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
						}
					}
					case 2 : // 加载更多
					{
						mList.addAll(response.data);
						break;
					}

				}

				mAdapter.notifyDataSetChanged();
				hideLoad();
			}

			@Override
			public void fail(String err_msg, boolean netError) {
				// After a failure load more stays off until a later success returns a full page.
				if (refresh_Layout != null) {
					refresh_Layout.setCanLoadMore(false);
					refresh_Layout.finishAll();
				}
				initFinish = true;
				hideViews(finalRequestType);

			}
		});
	}

	/**
	 * Ends the indicator matching the request type: the loading view for 0, refresh for 1, the
	 * load-more footer for 2.
	 */
	private void hideViews(int RequestType) {
		if (null == refresh_Layout) {
			return;
		}
		switch (RequestType) {
			case 0 :
				refresh_Layout.hideLoad();
				break;
			case 1 :
				refresh_Layout.finishRefresh();
				break;
			case 2 :
				refresh_Layout.finishLoadMore();
				break;
		}
	}

	/**
	 * Page numbering starts at 1 for both the first load and a refresh.
	 */
	private void doRequestNew() {
		page = 1;
	}

	@Override
	protected void onFirstUserVisible() {

	}

	@Override
	protected void onUserVisible() {

	}

	@Override
	protected void onUserInvisible() {

	}

	@Override
	protected void onEventComming(HaoEvent eventCenter) {

	}
}
