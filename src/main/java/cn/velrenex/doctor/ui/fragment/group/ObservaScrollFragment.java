/*
 * Shows a paged list inside an observable scroll view and fills it from the server: topics of one
 * type when status is 0, 1 or 2, or articles when status is 3. The list is set up in initView,
 * whose autoRefresh triggers a refresh through dataLoader. dataLoader then calls loadChats or
 * loadwenazhang with a page number, and their callbacks replace or extend the backing lists and
 * finish the list's refresh or load-more state. Scroll positions are passed to the hosting
 * DoctorHomeActivity, and requestScroll lines this fragment up with the activity's top scroll
 * after each response. status must be set, for example by newInstens, before the view is created,
 * because initView picks the adapter from it.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.FoundArticleResponse;
import cn.velrenex.doctor.http.GroupArtListResponse;
import cn.velrenex.doctor.model.FoundArtcie;
import cn.velrenex.doctor.model.FriendListBean;
import cn.velrenex.doctor.model.GroupArtListBean;
import cn.velrenex.doctor.model.Move;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.ui.adapter.FoundAdapter;
import cn.velrenex.doctor.ui.adapter.FriendListAdapter;
import cn.velrenex.doctor.ui.adapter.GroupAllAdapter;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.HaoListView;
import cn.velrenex.doctor.widget.ObservableScrollView;

import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.widget.PullToRefreshListView;

public class ObservaScrollFragment extends ObservableBaseFragment<ObservableScrollView> implements AdapterView.OnItemClickListener{

	private FriendListAdapter friendListAdapter;//

	private LinearLayout release_load_failure;
	private ArrayList<FriendListBean> friendListBeans = new ArrayList<FriendListBean>();
	private String uid = "";
	private HaoListView listView;

	private GroupAllAdapter adapter;//
	private FoundAdapter articleAdapter;

	/**
	 * Message codes for mHandler: SHOW_DIALOG opens the loading dialog and HIDE_DIALOG dismisses
	 * it.
	 */
	public static final int SHOW_DIALOG = 1;
	public static final int HIDE_DIALOG = 2;

	private int isVaild;
	private Date refreshTime;
	ObservableScrollView scrollView;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DIALOG:
				showLoading();
				break;
			case HIDE_DIALOG:
				hiddenLoadingView();
				break;
			}
		}
	};
	/**
	 * Backing list for GroupAllAdapter and for topic clicks. A first-page result replaces its
	 * contents and later pages append to it.
	 */
	ArrayList<GroupArtListBean> moveList = new ArrayList<GroupArtListBean>();
	/**
	 * Article items kept in step with articleAdapter, so onItemClick can look up the tapped
	 * article by position.
	 */
	ArrayList<FoundArtcie> articlemoveList = new ArrayList<FoundArtcie>();
	/**
	 * Reset to 1 on refresh and incremented before each load-more. It is not decremented when a
	 * request fails.
	 */
	private int page = 1;//上拉加载功能时 预加载页数
	/**
	 * type 3 selects the article list; 0, 1 and 2 select topics with the request types "", "video"
	 * and "bingli".
	 */
	public static ObservaScrollFragment newInstens(int type,String pressTitle){
		ObservaScrollFragment fragment  = new ObservaScrollFragment();
		fragment.status = type;
		fragment.type=pressTitle;
		return fragment;
	}
	/**
	 * 给listview加载数据
	 */
	PullToRefreshListView.PullToRefreshListener dataLoader = new PullToRefreshListView.PullToRefreshListener() {
		@Override
		public void onRefresh() {
			// Page 1 makes the success handler replace the list instead of appending to it.
			page = 1;
			if (status == 3) {
				loadwenazhang(page);
			} else {
				loadChats(page);
			}
		}

		@Override
		public void onLoadMore() {

			// Incremented before the request, so the first load-more after a refresh asks for page
			// 2.
			page++;
			if (status == 3) {
				loadwenazhang(page);
			} else {
				loadChats(page);
			}
		}
	};
	
	private String type="";
	private int status;
	/**
	 * uid is sent with every request, so it must be set before autoRefresh fires 200 ms after view
	 * creation; otherwise the default value is sent.
	 */
	public void setUid(String uid2) {
		this.uid = uid2;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.observa_scroll_layout, container,false);
		
		scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);
		scrollView.setTouchInterceptionViewGroup((ViewGroup) view.findViewById(R.id.fragment_root));

		Bundle args = getArguments();
		// The saved offset is applied only after layout, once the scroll view has content to
		// scroll. The activity is told about it immediately through updateFlexibleSpace.
		if (args != null && args.containsKey("ARG_SCROLL_Y")) {
			final int scrollY = args.getInt("ARG_SCROLL_Y", 0);
			ScrollUtils.addOnGlobalLayoutListener(scrollView, new Runnable() {
				@Override
				public void run() {
					scrollView.scrollTo(0, scrollY);
				}
			});
			updateFlexibleSpace(scrollY, view);
		} else {
			updateFlexibleSpace(0, view);
		}
		scrollView.setScrollViewCallbacks(this);
		
		initView(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}
	private void initView(View view) {

		release_load_failure = (LinearLayout) view.findViewById(R.id.release_load_failure);
		listView = (HaoListView) view.findViewById(R.id.mylist);
		// Pull-to-refresh is off, so refreshes come only from autoRefresh; scrolling to the end
		// can still load more.
		listView.setCanRefresh(false);
		listView.setCanLoadMore(true);
		listView.setPullToRefreshListener(dataLoader);
		listView.setOnItemClickListener(this);
		listView.setFocusable(false);
		// Each adapter is built once per fragment instance, and only the one that matches status
		// is created.
		if (status == 3) {
			if (articleAdapter == null) {
				articlemoveList.clear();
				articleAdapter = new FoundAdapter(getActivity(), articlemoveList, 0);
				listView.setAdapter(articleAdapter);
			}
		} else {
			if (adapter == null) {
				adapter = new GroupAllAdapter(getActivity(), moveList);
				listView.setAdapter(adapter);
			}
		}
		// Read once when the view is built. onItemClick acts on 0, 1 and 2, and -1 is the value
		// when nothing is stored.
		isVaild = PreferenceUtilsUserInfo.getInt(getActivity(), "isVaild", -1);
		autoRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	
	/**
	 * Scrolls to the activity's top scroll, capped at the title image height, but never above the
	 * current position. Example: top 300, cap 200, current 50 gives 200; current 250 stays at 250.
	 * A top scroll of -1 means nothing is done.
	 */
	public void requestScroll() {
		DoctorHomeActivity activity = ((DoctorHomeActivity) getActivity());
		if (activity != null) {
			int topScroll = -1;
				topScroll = activity.getTopScroll();
			if(topScroll != -1){
				
				final int sorllmin = Math.min(topScroll, getResources().getDimensionPixelSize(R.dimen.flexible_space_image_heighttitle));
				
				final int sorllmax = Math.max(scrollView.getScrollY(), sorllmin);
				ScrollUtils.addOnGlobalLayoutListener(scrollView, new Runnable() {
					@Override
					public void run() {
						scrollView.scrollTo(0, sorllmax);
					}
				});
			}
		}
	}
	/**
	 * 马上进入刷新状态
	 */
	private void autoRefresh() {
		// Waits 200 ms, then triggers the list's refresh; the list's listener is dataLoader, set
		// in initView.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.triggerRefresh(false);
			}
		}, 200L);
	}
	/**
	 * 加载我的讨论组话题 params:
	 * uid,accesstoken,page,limit,type:(bingli,video,默认为空)
	 */
	private void loadChats(final int pageIndex) {
		// status 0 and any value other than 1 or 2 keep the empty type put first; 1 maps to
		// "video" and 2 to "bingli".
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "");
		if (status == 0) {
			map.put("type", "");
		} else if (status == 1) {
			map.put("type", "video");
		} else if (status == 2) {
			map.put("type", "bingli");
		}
		map.put("uid", uid);
		map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
		map.put("page", "" + pageIndex);
		// Each page holds up to 20 items.
		map.put("limit", "20");

		Call<GroupArtListResponse> call = HttpService.getDtrConnent()
				.postMytopic(
						HttpRetrofitUtil.setAppFlag(map));

		HttpRetrofitUtil.httpResponse(context, false,call, GroupArtListResponse.class, new RetrofItResponse() {
			
			@Override
			public void success(Object o) {
				GroupArtListResponse response = (GroupArtListResponse) o;
				// Shown again because an empty first page hides the list.
				listView.setVisibility(View.VISIBLE);
				requestScroll();
				hiddenLoadingView();

				// Only a successful response changes the list or ends the refresh or load-more
				// state.
				if (response.isSuccess()) {
					ArrayList<GroupArtListBean> rescodeMoves = new ArrayList<GroupArtListBean>();
					rescodeMoves = response.getData();
					if (rescodeMoves != null && rescodeMoves.size() > 0) {
						// Page 1 replaces everything and ends the refresh; later pages append and
						// end the load-more.
						if (pageIndex == 1) {
							adapter.clearItem();
							if (rescodeMoves.size() > 0) {
								release_load_failure.setVisibility(View.GONE);
								moveList.clear();
								moveList.addAll(rescodeMoves);
								adapter.notifyDataSetChanged();

							} else {
								release_load_failure.setVisibility(View.VISIBLE);
								listView.setVisibility(View.INVISIBLE);
							}
							Date date = new Date();
							listView.refreshComplete(date);
						} else {
							release_load_failure.setVisibility(View.GONE);
							moveList.addAll(rescodeMoves);
							adapter.notifyDataSetChanged();
							listView.loadMoreComplete();
						}

					} else {
						// An empty result hides the list only on page 1. Both completion calls run
						// so that whichever state is active ends.
						if (pageIndex == 1) {
							release_load_failure.setVisibility(View.VISIBLE);
							listView.setVisibility(View.INVISIBLE);
						}
						Date date = new Date();
						listView.refreshComplete(date);
						listView.loadMoreComplete();
					}
				}
			}
			
			@Override
			public void fail(String msg, boolean flag) {
				// A failed first page turns off load-more, so no later page can be requested after
				// it; a failed later page only ends the load-more.
				if (pageIndex == 1) {
					listView.setCanLoadMore(false);
					listView.refreshComplete(null);
					release_load_failure.setVisibility(View.VISIBLE);
				} else {
					release_load_failure.setVisibility(View.VISIBLE);
					listView.loadMoreComplete();
				}
				requestScroll();
				hiddenLoadingView();

			}
			
			@Override
			public void beforeConnect(Object o) {
				
			}
		});

	}
	/**
	 * Uses getView(), so this works only after onCreateView has returned a view.
	 */
	public void updateDocPageSpace(int scrollY) {
		updateDocPageSpace(scrollY, getView());
	}

	public void updateDocPageSpace(int scrollY, View view) {
		preScroll = scrollY;
		// The background follows the scroll until it reaches the top: translation = max(0, base -
		// scrollY). With base 240, scrollY 100 gives 140 and scrollY 300 gives 0.
		int baseTranslationY = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
		ViewHelper.setTranslationY(view.findViewById(R.id.list_background), Math.max(0, -scrollY + baseTranslationY));

		DoctorHomeActivity activity = ((DoctorHomeActivity) getActivity());
		if (activity != null) {
			activity.onScrollChanged(scrollY, (ObservableScrollView) view.findViewById(R.id.scroll));
		}
	}

	private ObservableScrollView scrview;

	private List<Move> list = new ArrayList<Move>();
	private int preScroll = 0;
	
	/**
	 * 加载我的文章 params:
	 * uid,accesstoken,page,limit,type:(article)
	 */
	private void loadwenazhang(final int pageIndex) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("type", "article");
		map.put("uid", uid);
		map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
		map.put("page", "" + pageIndex);
		map.put("limit", "20");

		Call<FoundArticleResponse> call = HttpService.getDtrConnent().postMyFound(HttpRetrofitUtil.setAppFlag(map));
		
		HttpRetrofitUtil.httpResponse(context, false,call, FoundArticleResponse.class, new RetrofItResponse() {
			@Override
			public void success(Object o) {
				FoundArticleResponse response = (FoundArticleResponse) o;
				
				listView.setVisibility(View.VISIBLE);
				requestScroll();
				hiddenLoadingView();
				ArrayList<FoundArtcie> rescodeMoves = new ArrayList<FoundArtcie>();
				rescodeMoves = (ArrayList<FoundArtcie>) response.data;
				if (rescodeMoves != null && rescodeMoves.size() > 0) {
					if (pageIndex == 1) {
						// On page 1 the adapter and articlemoveList are both emptied and refilled
						// with the same items, so click positions still match.
						articleAdapter.clear();
						if (rescodeMoves.size() > 0) {
							release_load_failure.setVisibility(View.GONE);
							articlemoveList.clear();
							articlemoveList.addAll(rescodeMoves);
							articleAdapter.addAll(rescodeMoves);
							articleAdapter.notifyDataSetChanged();

						} else {
							release_load_failure.setVisibility(View.VISIBLE);
							listView.setVisibility(View.INVISIBLE);
						}
						Date date = new Date();
						listView.refreshComplete(date);
					} else {
						release_load_failure.setVisibility(View.GONE);
						articlemoveList.addAll(rescodeMoves);
						articleAdapter.addAll(rescodeMoves);
						articleAdapter.notifyDataSetChanged();
						listView.loadMoreComplete();
					}

				} else {
					if (pageIndex == 1) {
						release_load_failure.setVisibility(View.VISIBLE);
						listView.setVisibility(View.INVISIBLE);
					}
					Date date = new Date();
					listView.refreshComplete(date);
					listView.loadMoreComplete();
				}

			}
			
			@Override
			public void fail(String msg, boolean flag) {
				if (pageIndex == 1) {
					listView.setCanLoadMore(false);
					listView.refreshComplete(null);
					release_load_failure.setVisibility(View.VISIBLE);
				} else {
					release_load_failure.setVisibility(View.VISIBLE);
					listView.loadMoreComplete();
				}
				requestScroll();
				hiddenLoadingView();
			}
			
			@Override
			public void beforeConnect(Object o) {
				
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When the article adapter's dataStatus is 10, a tap starts a reload instead of opening an
		// item.
		if (status == 3) {
			if (articleAdapter != null && articleAdapter.dataStatus == 10) {
				autoRefresh();
				return;
			}
		}

		// 0 opens AuthActivity, 1 opens the tapped item, 2 opens CheckingActivity; any other
		// value, including -1, does nothing.
		if (isVaild == 0) {
			Intent intent = new Intent(context,AuthActivity.class);
			startActivity(intent);
		} else if (isVaild == 1) {
			if (status == 3) {
				// List positions are one ahead of the backing list, so position 1 maps to index 0.
				FoundArtcie move = articlemoveList.get(position - 1);
				Intent intent = new Intent(getActivity(), FoundContentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("webUrl", move.getArt_refer());
				bundle.putString("contentName", move.getArt_title());
				bundle.putString("art_id", move.getId() + "");
				bundle.putString("imagurl", move.getArt_img());
				bundle.putString("art_attach", move.getArt_attach());
				bundle.putString("attach_type", move.getAttach_type());// 扩展
				bundle.putInt("attach_count", move.getAttach_count());// 扩展
				intent.putExtras(bundle);
				intent.putExtra("title", "文章详情");
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), GroupArticalActivity.class);
				intent.putExtra("group_articleid", moveList.get(position - 1).getId());
				startActivity(intent);
			}
		} else if (isVaild == 2) {
			Intent intent = new Intent(context, CheckingActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void setArguments(int scrollY) {
		if (scrollY >= 0) {
			Bundle args = new Bundle();
			args.putInt("ARG_SCROLL_Y", scrollY);
			setArguments(args);
		}
	}

	@Override
	protected void updateFlexibleSpace(int scrollY) {
		// Moves the scrollable to the offset first, then reports that offset to the activity.
		getScrollable().scrollVerticallyTo(scrollY);
		updateFlexibleSpace(scrollY, getView());
	}

	@Override
	protected void updateFlexibleSpace(int scrollY, View view) {
		// Cached so getScrView can return the scroll view of the last layout reported here.
		scrview = (ObservableScrollView) view.findViewById(R.id.scroll);
		DoctorHomeActivity activity = ((DoctorHomeActivity) getActivity());
		if (activity != null) {
			activity.onScrollChanged(scrollY, scrview);
		}
	}
	

	public ObservableScrollView getScrView() {
		return scrview;
	}
	



}
