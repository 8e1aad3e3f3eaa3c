/*
 * Shows a paged list of weekly topics from the server: all topics, or only the logged-in doctor's
 * topics when type is "my". initViewsAndEvents links the refresh layout's pull-to-refresh and
 * load-more gestures to initData with request types 1 and 2, then starts type 0 itself. initData
 * shares page and mList with the response callbacks. Types 0 and 1 reset to page 1 and replace the
 * list, and type 2 advances the page and appends. Tapping a row opens a reply or topic-detail
 * screen depending on type, and an empty "my" list offers a dialog that posts a phone number for
 * enrollment.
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
import cn.velrenex.doctor.http.HuoDongResponse;
import cn.velrenex.doctor.model.HuoDongBean;
import cn.velrenex.doctor.ui.activity.group.TopicDetailActivity;
import cn.velrenex.doctor.ui.activity.group.WeekDocReplyActivity;
import cn.velrenex.doctor.ui.adapter.HuoDongAdapter;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.dialog.InputDialog;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.net.BaseResponse;

/**
 * 类描述：每周线上
 */
public class WeekDocFragment extends BaseHaoFragment {
	public static final String TAG = "WeekDocFragment";
	@Bind(R.id.lv_weekdoc)
	ListView lv_weekdoc;
	@Bind(R.id.refresh_Layout)
	HybRefreshLayout refresh_Layout;
	private HuoDongAdapter mAdapter;

	private List<HuoDongBean> mList = new ArrayList<>();
	/**
	 * Page number sent to the server; it stays 0 only until the first initData, which sets it to 1
	 * through doRequestNew.
	 */
	private int page = 0;
	/**
	 * success compares the returned page size against this, while the request sends the literal
	 * "20", so the two must stay equal.
	 */
	private int limit = 20;
	private boolean initFinish = false;
	/**
	 * "my" adds the doctor_id filter, changes the screen a row click opens and enables the
	 * enrollment prompt on an empty list.
	 */
	private String type;

	/**
	 * Type is also kept in arguments, so it survives when the system recreates the fragment.
	 */
	public static WeekDocFragment newInstance(String type){
		WeekDocFragment fragment = new WeekDocFragment();
		fragment.type = type;
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected boolean isBindEventBusHere() {
		return true;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_week_doc;
	}

	@Override
	protected View getLoadingTargetView() {
		return refresh_Layout;
	}

	@Override
	protected void initViewsAndEvents() {
		// type set directly in newInstance is lost when the system recreates the fragment, so it
		// is read back from the arguments here.
		if (getArguments() != null) {
			type = getArguments().getString("type");
		}
		// The adapter holds mList itself, so every later change is made in place on mList and
		// followed by notifyDataSetChanged.
		mAdapter = new HuoDongAdapter(mContext, mList);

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
		// success turns load-more off and back on according to the size of each returned page.
		refresh_Layout.setCanLoadMore(true);
		lv_weekdoc.setAdapter(mAdapter);
		lv_weekdoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mList.size() < position){
					return;
				}
				HuoDongBean huoDongBean = mList.get(position);
				if(null != huoDongBean && !TextUtils.isEmpty(huoDongBean.get_id())){
					// "my" rows open the reply screen keyed by weekdoc_topic_id; any other type
					// opens topic detail keyed by topic_id.
					if("my".equals(type)){
						Intent intent = new Intent(mContext, WeekDocReplyActivity.class);
						intent.putExtra("weekdoc_topic_id", huoDongBean.get_id());
						startActivity(intent);
					}else{
						Intent intent = new Intent(mContext, TopicDetailActivity.class);
						intent.putExtra("topic_id", huoDongBean.get_id());
						startActivity(intent);
					}

				}
			}
		});

		initData(0);
	}

	/**
	 * requestType 0 is the first load, 1 is pull-to-refresh and 2 is load more; the switch sets
	 * page before the parameters are built.
	 */
	private void initData(final int requestType) {
		boolean isCache = false;
		switch (requestType) {
			case 0 :
				// Type 0 does not check the network; when offline, beforeConnect shows the
				// no-network view with a retry instead.
				doRequestNew();
				isCache = true;
				break;
			case 1 :
				// Without network a refresh ends its spinner and returns before page or the list
				// are touched.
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
				// page advances before the request, e.g. after the first load on page 1, the first
				// load more asks for page 2.
				page ++;
				break;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
		map.put("page",""+page);
		map.put("limit","20");
		if("my".equals(type)){
			// Filters by the stored user id, or by an empty string when none is stored.
			map.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
		}
		Call<HuoDongResponse> call = HttpService.getDtrConnent().postWeekDocTopics(HttpRetrofitUtil.setAppFlag(map));
		final int finalRequestType = requestType;

		// The cache flag is true only for type 0, and the tag joins TAG and type, e.g.
		// "WeekDocFragmentmy", so the two list variants are tagged separately.
		HttpRetrofitUtil.httpResponseCacheTag(mContext, isCache, TAG+type, call, HuoDongResponse.class, new RetrofItResponse() {

			@Override
			public void beforeConnect(Object obj) {
				HuoDongResponse response = (HuoDongResponse) obj;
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
				// Load more is turned off first and on again only for a full page: 20 items mean
				// another page may exist, 7 mean this was the last.
				refresh_Layout.setCanLoadMore(false);
				HuoDongResponse response = (HuoDongResponse) obj;
				// A data list that BaseUtil.isEmpty reports as empty is replaced by a new empty
				// list, so the size checks and addAll below work on it.
				if (BaseUtil.isEmpty(response.data)) {
					response.data = new ArrayList<HuoDongBean>();
				}
				if (response.data.size() >= limit) {
					refresh_Layout.setCanLoadMore(true);
				}
				switch (finalRequestType) {
					case 0 : // 第一次进入页面
					case 1 : // 刷新
						// Cases 0 and 1 fall through into case 2: they clear the list first, then
						// all three append the new page.
						mList.clear();
					case 2 : // 加载更多
					{
						mList.addAll(response.data);
						break;
					}

				}

				if(finalRequestType == 0 || finalRequestType == 1){
					// Only a first load or refresh of the "my" list that returns nothing shows the
					// empty view whose tap opens the enrollment dialog.
					if(response.data.size() == 0 && "my".equals(type)){
						refresh_Layout.showEmpty("您还没有参加每周医答，点我报名参加~", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showEnrollDialog();
							}
						});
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
	 * Stops the indicator that the given request type started: the loading view for 0, the refresh
	 * spinner for 1, the load-more footer for 2; any other value does nothing.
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

	/**
	 * Asks for a phone number and posts it as an enrollment of type "weekdoc"; the progress dialog
	 * shown before the request is hidden in both callbacks.
	 */
	private void showEnrollDialog() {
		inputDialog = new InputDialog(mContext,"报名","请输入联系电话",3) {

			public void okClickCallBack(final String inputText) {
				showDialog();

				HashMap<String, String> params = new HashMap<>();
				params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
				params.put("mobile", inputText);
				params.put("type", "weekdoc");
				Call<BaseResponse> baseResponseCall = HttpService.getDtrConnent().postDocEnroll(HttpRetrofitUtil.setAppFlag(params));
				HttpRetrofitUtil.httpResponse(mContext, false, baseResponseCall, BaseResponse.class, new RetrofItResponse() {
					@Override
					public void success(Object obj) {
						hideDialog();
						// The input dialog is dismissed only on success; on failure it stays open.
						inputDialog.dismiss();

						if(null != obj){
							BaseResponse baseResponse = (BaseResponse) obj;
							// Shows the server message when there is one, otherwise a fixed
							// success text, which is also shown when the response object is null.
							if(!TextUtils.isEmpty(baseResponse.getMsg())){
								ToastUtil.showToast(mContext, baseResponse.getMsg());
							}else{
								ToastUtil.showToast(mContext, "报名成功");
							}

						}else{
							ToastUtil.showToast(mContext, "报名成功");
						}

					}

					@Override
					public void beforeConnect(Object obj) {

					}

					@Override
					public void fail(String err_msg, boolean netError) {
						hideDialog();
						ToastUtil.showToast(mContext,err_msg);
					}
				});
			}

			@Override
			public void cancleClickCallBack() {

			}
		};
		inputDialog.show();
	}

	/**
	 * Kept as a field so the request callbacks inside the dialog can dismiss the dialog created in
	 * showEnrollDialog.
	 */
	InputDialog inputDialog = null;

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
