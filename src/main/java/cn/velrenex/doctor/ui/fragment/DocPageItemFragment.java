/*
 * Shows one tab of topics in an ObservableListView below a transparent header, and moves a
 * background view and the DoctorHomeActivity header as the list scrolls. listType chooses both the
 * request's type value and the adapter: FriendListAdapter over friendList for 3, GroupAllAdapter
 * over groupArticles for any other value. A DelayedTopicLoadTask is posted 200 ms after the views
 * are built, and again on resume when AppConfig.refreshPending is set. Item taps are routed by the
 * auth state read from preferences when the views are built.
 */
package cn.velrenex.doctor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.FriendListBean;
import cn.velrenex.doctor.model.GroupArtListBean;
import cn.velrenex.doctor.model.Move;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.adapter.FriendListAdapter;
import cn.velrenex.doctor.ui.adapter.GroupAllAdapter;
import cn.velrenex.doctor.ui.fragment.group.ObservableFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.AppPreferences.PrefUtil;
import cn.velrenex.doctor.widget.ObservableListView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import totem.http.HttpClient;
import totem.widget.PullToRefreshListView;

public class DocPageItemFragment<S extends Scrollable> extends ObservableFragment
    implements AdapterView.OnItemClickListener, ObservableScrollViewCallbacks {

  /**
   * Bound to this fragment and handed to FriendListAdapter when that adapter is created.
   */
  private Handler handler = new TopicHandler(DocPageItemFragment.this);

  ArrayList<GroupArtListBean> groupArticles = new ArrayList<>(); // 普通用户
  ArrayList<FriendListBean> friendList = new ArrayList<>(); // 关注用户
  GroupAllAdapter groupAdapter; // 普通用户
  FriendListAdapter friendAdapter; // 关注用户

  Date lastRefreshDate; // 上次刷新时间
  ObservableListView listView;
  LinearLayout failureLayout;
  private int authState;
  private boolean initialized = false;

  /**
   * Starts at 1; loadTopics and loadTopicUsers take the page as a parameter instead of reading
   * this field.
   */
  int page = 1;
  int listType; // 0是全部话题 1是视频话题 2是病例话题 3是关注话题

  /**
   * Given to the list in initViews and created with a reference to this fragment.
   */
  PullToRefreshListView.PullToRefreshListener refreshListener = new TopicRefreshListener(this);

  /**
   * Sent as t_type in both requests and also stored as the list view's tag.
   */
  private String topicType = "";
  private List<Move> moves = new ArrayList<Move>();
  private int scrollY = 0;

  /**
   * Maps listType to the type parameter: 0 sends an empty value, 1 "video", 2 "bingli", and any
   * other value, 3 included, "artical". It asks for 20 items of the given page, and
   * TopicListCallback receives this fragment and that page.
   */
  final void loadTopics(final int page) {
    RequestParams requestParams = new RequestParams();
    if (listType == 0) { // 全部
      requestParams.put("type", ""); // 话题类型
    } else if (listType == 1) { // 视频
      requestParams.put("type", "video"); // 话题类型
    } else if (listType == 2) { // 病例
      requestParams.put("type", "bingli"); // 话题类型
    } else {
      requestParams.put("type", "artical"); // 话题类型
    }
    requestParams.put("accesstoken", GlobalConstant.ACCESS_TOKEN); // 个人认证
    requestParams.put("page", page + ""); // 第几页
    requestParams.put("limit", "20"); // 获取条数
    requestParams.put("t_type", topicType); // 用于区分是哪个tab

    HttpClient.requestFullUrl(getActivity(), "https://api.clinic.example/api/v1/topics",
        requestParams, new TopicListCallback(this, page));
  }

  /**
   * listView must already be assigned, because onCreateView sets it only in its not-initialized
   * branch; only load-more is enabled, pull-to-refresh is off.
   */
  private void initViews(View view) {

    failureLayout = (LinearLayout) view.findViewById(R.id.release_load_failure);
    listView.setCanRefresh(false);
    listView.setCanLoadMore(true);
    listView.setPullToRefreshListener(refreshListener);
    listView.setOnItemClickListener(this);

    // Each adapter is created once and attached to every new list view; a recreated view gets
    // the existing adapter and its list.
    if (listType == 3) {// 关注第一个tab
      if (friendAdapter == null) {
        friendAdapter = new FriendListAdapter(getActivity(), friendList, handler);
      }
      listView.setAdapter(friendAdapter);
    } else {
      if (groupAdapter == null) {
        groupAdapter = new GroupAllAdapter(getActivity(), groupArticles);
      }
      listView.setAdapter(groupAdapter);
    }
    // A default of -1, or any value other than 0, 1 or 2, makes item taps do nothing.
    authState = PrefUtil.getInt(getActivity(), "isVaild", -1); // 本地存储认证状态
    scheduleRefresh();
  }

  private void scheduleRefresh() {
    // The Handler takes the calling thread's looper, so the load task runs on that thread 200 ms
    // later.
    new Handler().postDelayed(new DelayedTopicLoadTask(this), 200);
  }

  /**
   * Uses the same paging and t_type as loadTopics but sends no type; the result goes to
   * TopicUsersCallback along with the page.
   */
  final void loadTopicUsers(int page) {
    RequestParams requestParams = new RequestParams();
    requestParams.put("accesstoken", GlobalConstant.ACCESS_TOKEN); // 个人认证
    requestParams.put("page", page + ""); // 第几页
    requestParams.put("limit", "20"); // 获取条数
    requestParams.put("t_type", topicType); // 用于区分是哪个tab

    HttpClient.requestFullUrl(getActivity(), "https://api.clinic.example/api/v1/topic/users/list",
        requestParams, new TopicUsersCallback(this, page));
  }

  /**
   * 垂直滑动！！！！！！！！！！！！！！！！！！！！！！！！！！！！！
   */
  @Override
  public void onDownMotionEvent() {
  }



  /**
   * The background is shifted down by max(0, flexibleHeight - scrollY): with a height of 240 px,
   * scrollY 100 gives 140 and scrollY 300 gives 0, so it stops at the top. The host must be a
   * DoctorHomeActivity because of the unchecked cast, and a null activity after detach is skipped.
   */
  public void updateParallax(int scrollY, View contentView) {
    this.scrollY = scrollY;
    int flexibleSpaceImageHeight =
        getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
    com.nineoldandroids.view.ViewHelper.setTranslationY(contentView.findViewById(R.id.list_background),
        Math.max(0, -scrollY + flexibleSpaceImageHeight));
    DoctorHomeActivity activity = (DoctorHomeActivity) getActivity();
    if (activity != null) {
      activity.onScrollChanged(scrollY, (ObservableListView) contentView.findViewById(R.id.scroll));
    }
  }

  @Override
  public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    // getView() is null before onCreateView returns and after the view is destroyed, and then the
    // scroll is ignored.
    if (getView() != null) {
      updateParallax(scrollY, getView());
    }

  }

  @Override
  public void onUpOrCancelMotionEvent(ScrollState scrollState) {}

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.doc_pageitem_layout, null);
    // The header, touch interception and scroll callbacks are set up only while initialized is
    // false, and onDestroyView resets it to false.
    if (!initialized) {
      listView = (ObservableListView) view.findViewById(R.id.scroll);
      listView.setTag(topicType);
      // The header's height is the flexible space plus the title height, so the first row begins
      // below both.
      headerView = new View(getActivity());
      int lHeaderHeight = getResources().getDimensionPixelSize(
          R.dimen.flexible_space_image_height) + getResources().getDimensionPixelSize(R.dimen.title_height);
      AbsListView.LayoutParams headerLayoutParams =
          new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, lHeaderHeight);
      headerView.setLayoutParams(headerLayoutParams);
      headerView.setClickable(true);
      listView.addHeaderView(headerView);
      listView.setTouchInterceptionViewGroup((ViewGroup) view.findViewById(R.id.fragment_root));

      // Places the background for an unscrolled list, level with the bottom of the flexible space.
      updateParallax(0, view);

      listView.setScrollViewCallbacks(this);
    }
    initViews(view);
    return view;
  }

  private View headerView;

  public void onDestroyView() {
    super.onDestroyView();
    initialized = false;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    if (authState == 0) {// 未认证
      // 去认证
      Intent intent = new Intent(context, AuthActivity.class);
      startActivity(intent);
    } else if (authState == 1) { // 已认证，进入详情
      // The header takes position 0, so list position n maps to groupArticles index n - 1.
      if (!BaseUtil.isEmpty(groupArticles) && groupArticles.size() > position - 1) {
        Intent intent = new Intent(getActivity(), GroupArticalActivity.class);
        intent.putExtra("group_articleid", groupArticles.get(position - 1).getId());
        startActivity(intent);
      }
    } else if (authState == 2) { // 待认证
      Intent intent = new Intent(context, CheckingActivity.class);
      startActivity(intent);
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    // The flag is global and cleared here, so the first fragment to resume after it is set is the
    // one that reloads.
    if (AppConfig.refreshPending) {
      scheduleRefresh();
      AppConfig.refreshPending = false;
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }
}
