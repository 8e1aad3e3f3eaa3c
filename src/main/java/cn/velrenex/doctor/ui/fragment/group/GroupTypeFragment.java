/*
 * Shows the group home screen: a top list of articles, a list of latest articles, a list of forum
 * rooms, shortcut tiles, and a red dot on the weekly-diary tile. Each onResume re-reads the stored
 * verification state into isVaild, then requests the article lists, the red-dot count and the
 * forum rooms. Pull-to-refresh repeats the article and forum requests with type 1. Responses
 * refill the shared topList, hotList and forumList, which the adapters read directly, and then
 * notify the adapters. Taps on articles and on the diary tile are routed by isVaild to the
 * verification, in-review or content screens.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.BaseIntFeed;
import cn.velrenex.doctor.http.ForumListFeed;
import cn.velrenex.doctor.http.GroupHomeResponse;
import cn.velrenex.doctor.model.ForumListBean;
import cn.velrenex.doctor.model.ForumStateBean;
import cn.velrenex.doctor.model.GroupArtListBean;
import cn.velrenex.doctor.model.GroupTypeBean;
import cn.velrenex.doctor.ui.activity.group.ForumListActivity;
import cn.velrenex.doctor.ui.activity.group.ForumTabActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.group.GroupContentTabAcitivity;
import cn.velrenex.doctor.ui.activity.group.WeekDocAcitivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.ui.adapter.GroupAllAdapter;
import cn.velrenex.doctor.ui.adapter.UniversalAdapter;
import cn.velrenex.doctor.ui.adapter.UniversalHolder;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.UserUtil;
import cn.velrenex.doctor.util.WeChatUtils;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.NoScrollListView;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 圈子
 */
public class GroupTypeFragment extends BaseHaoFragment {
    @Bind(R.id.lv_top)//头部
            NoScrollListView lv_top;
    @Bind(R.id.lv_forum)//论坛
            NoScrollListView lv_forum;
    @Bind(R.id.lv_hot)//全部最新
            NoScrollListView lv_hot;
    @Bind(R.id.hyb_refresh)//刷新
            HybRefreshLayout hyb_refresh;
    @Bind(R.id.fl_forum)//论坛
            FrameLayout fl_forum;
    @Bind(R.id.ll_learning)//学术讨论圈
            LinearLayout ll_learning;
    @Bind(R.id.ll_seekhelp)//小程序
            LinearLayout ll_seekhelp;
    @Bind(R.id.ll_weekdoc)//周记
            LinearLayout ll_weekdoc;
    @Bind(R.id.weekdoc_diot)
    TextView weekdoc_diot;
    /**
     * Each adapter is kept so the response callbacks can call notifyDataSetChanged after refilling
     * the matching list.
     */
    private UniversalAdapter<GroupArtListBean> topAdapter;
    private GroupAllAdapter hotAdapter;
    private UniversalAdapter<ForumListBean> forumAdapter;
    /**
     * The adapters hold these same list objects, so new data goes in with clear and addAll in
     * place. Assigning a new list to one of these fields would leave its adapter showing the old
     * rows.
     */
    private List<GroupArtListBean> topList = new ArrayList<>();
    private ArrayList<GroupArtListBean> hotList = new ArrayList<>();
    private List<ForumListBean> forumList = new ArrayList<>();
    /**
     * Verification state read from preferences: 0 means unverified, 1 approved, 2 under review,
     * and -1 when nothing is stored. Every gated tap reads this value, and no branch handles -1 or
     * any other value.
     */
    private int isVaild;
    public static GroupTypeFragment newInstance() {
        GroupTypeFragment fragment = new GroupTypeFragment();
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_group_type;
    }

    @Override
    protected void onEventComming(HaoEvent mEvents) {

    }
    @OnClick({R.id.ll_learning, R.id.ll_seekhelp, R.id.ll_weekdoc, R.id.fl_forum})
    public void onViewClick(View view) {
        Intent intent = new Intent();
        // Each of the four clickable containers from the binder arrives here, told apart by view
        // id.
        switch (view.getId()) {
            case R.id.ll_learning: //学术讨论圈
                // The analytics event carries the circle name and is sent before the tab screen
                // opens.
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("type", "学术讨论圈");
                MobclickAgent.onEvent(mContext, "quan_block", map1);
                intent.setClass(mContext, GroupContentTabAcitivity.class);
                GroupTypeBean typeBean = new GroupTypeBean();
                typeBean.setAvatar("http://img.doctor-app.example/doctor/forum/xueshu_new.png");
                typeBean.setContent("同行交流，答疑解惑");
                typeBean.setName("学术讨论圈");
                // The tab screen receives these fixed name, description, image and id values as
                // one bean, not values from the server.
                typeBean.setQuanzi_id(1);
                intent.putExtra(GroupContentTabAcitivity.GROUP_TYPE_BEAN, typeBean);
                mContext.startActivity(intent);
                break;
            case R.id.ll_seekhelp: //小程序
                // Opens a mini program at a fixed start page through the WeChat utility. This tile
                // has no verification check.
                WeChatUtils.launchMiniProgram(mContext, "YOUR_MINI_PROGRAM_ID", "pages/index/index");
                break;
            case R.id.ll_weekdoc: //周记

                // With a state other than 0, 1 or 2 no class is set, so nothing is started.
                if (isVaild == 0) {//未认证
                    intent.setClass(mContext, AuthActivity.class);

                } else if (isVaild == 1) {//通过
                    intent.setClass(mContext, WeekDocAcitivity.class);
                } else if (isVaild == 2) {//审核中
                    intent.setClass(mContext, CheckingActivity.class);
                }
                if (intent.getComponent() != null) {
                    mContext.startActivity(intent);
                }
                break;
            case R.id.fl_forum: //论坛
                // The forum tile opens the room list directly, without consulting isVaild.
                mContext.startActivity(new Intent(mContext, ForumListActivity.class));
                break;
        }

    }


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Read here for the initial setup. onResume reads it again each time the fragment returns,
        // so the click handlers use the latest stored state.
        isVaild = PreferenceUtilsUserInfo.getInt(getActivity(), "isVaild", -1);
        //头部
        lv_top.setAdapter(topAdapter = new UniversalAdapter<GroupArtListBean>(mContext, topList, R.layout.item_group_top) {
            @Override
            public void convert(UniversalHolder holder, GroupArtListBean bean, int position) {
                // Only the first row shows v_top: position 0 makes it visible, and positions 1 and
                // up hide it.
                holder.setVisible(R.id.v_top, position == 0).setImageURL(R.id.iv_tag, bean.getT_type_img())
                        .setText(R.id.tv_name, bean.getTitle());
            }
        });
        lv_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With isVaild at -1, or any value other than 0, 1 or 2, the tap does nothing.
                if (isVaild == 0) {//未认证
                    startActivity(new Intent(mContext, AuthActivity.class));
                } else if (isVaild == 1) {//通过
                    // The size check keeps a tap from reading past the end of topList if the list
                    // has just been refilled with fewer rows.
                    if (!BaseUtil.isEmpty(topList) && topList.size() > position) {
                        Intent intent = new Intent(getActivity(), GroupArticalActivity.class);
                        intent.putExtra("group_articleid", topList.get(position).getId());
                        startActivity(intent);
                    }
                } else if (isVaild == 2) {//审核中
                    startActivity(new Intent(mContext, CheckingActivity.class));
                }
            }
        });
        //全部最新
        hotAdapter = new GroupAllAdapter(mContext, hotList, false);
        hotAdapter.setShowFirstMargin(false);//是否设置第一个item上面的margin
        lv_hot.setAdapter(hotAdapter);
        lv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isVaild == 0) {//未认证
                    startActivity(new Intent(mContext, AuthActivity.class));
                } else if (isVaild == 1) {//通过
                    if (!BaseUtil.isEmpty(hotList) && hotList.size() > position) {
                        Intent intent = new Intent(getActivity(), GroupArticalActivity.class);
                        intent.putExtra("group_articleid", hotList.get(position).getId());
                        startActivity(intent);


                        //友盟统计
                        HashMap<String, String> map = new HashMap<String, String>();
                        // The analytics event records the tapped article's title after the article
                        // screen has been started.
                        map.put("type", hotList.get(position).getTitle());
                        MobclickAgent.onEvent(mContext, "quan_hot", map);
                    }
                } else if (isVaild == 2) {//审核中
                    startActivity(new Intent(mContext, CheckingActivity.class));
                }

            }
        });

        //论坛
        lv_forum.setAdapter(forumAdapter=new UniversalAdapter<ForumListBean>(mContext, forumList, R.layout.item_forum_list) {
            @Override
            public void convert(UniversalHolder holder, ForumListBean bean, int position) {
               // The state label, its background and the text colours for this row all come from
               // the room's state value through ForumStateBean, resolved against the fragment's
               // resources.
               ForumStateBean forumStateBean = ForumStateBean.init(bean.getState(),mResources);

                holder.setImageURL(R.id.iv_avatar,bean.getShow_img())
                        .setText(R.id.tv_title,bean.getRoom_name())
                        .setText(R.id.tv_content,bean.getRoom_notice())
                        .setText(R.id.tv_number,""+bean.getOnline_user_count())

                      .setText(R.id.tv_type_left,forumStateBean.getForumState())
                      .setBackgroundRes(R.id.tv_type_left,forumStateBean.getForumState_bg())
                      .setText(R.id.tv_type_right,forumStateBean.getPeopleState())
                      .setTextColor(R.id.tv_type_right,forumStateBean.getPeopleStateColor())
                      .setTextColor(R.id.tv_number,forumStateBean.getNumberColor());
            }
        });
        lv_forum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The room opens only when UserUtil.stIsVaildActivity returns true. The whole bean
                // is passed under FORUM_INFO, and the cast requires ForumListBean to implement
                // Parcelable or it throws ClassCastException.
                if (UserUtil.stIsVaildActivity(mContext, null)) {
                    Intent intent = new Intent(mContext, ForumTabActivity.class);
                    intent.putExtra(ForumTabActivity.FORUM_INFO, (Parcelable) forumList.get(position));
                    startActivity(intent);
                }
            }
        });


        //上下拉刷新
        hyb_refresh.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                // Type 1 makes getData skip its beforeConnect update and makes initForumData check
                // the network first. The refresh indicator is stopped by getData's success or fail
                // callback.
                getData(1);
                initForumData(1);
            }

            @Override
            public void onRefreshfinish() {
            }

            @Override
            public void onLoadMorefinish() {

            }
        });

    }

    /**
     * 获取圈子主页数据
     *
     * @param type 0不刷新 ；1刷新
     */
    private void getData(final int type) {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        reqParams.put("all", "all");
        reqParams.put("is_new", "1");

        Call<GroupHomeResponse> call = HttpService.getDtrConnent().postTopics_new(HttpRetrofitUtil.setAppFlag(reqParams));
        // The list updates in beforeConnect and success are identical, but beforeConnect applies
        // its update only for type 0.
        HttpRetrofitUtil.httpResponse(mContext, true, call, GroupHomeResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object obj) {
                // Only the onResume load (type 0) uses the object passed to beforeConnect; a
                // pull-to-refresh waits for success instead.
                if (type == 0) {
                    GroupHomeResponse homeResponse = (GroupHomeResponse) obj;
                    // An empty or missing section keeps the rows already shown. For example, a
                    // response with no activity items leaves the top list unchanged rather than
                    // blank.
                    if (BaseUtil.isNotEmpty(homeResponse.getActivity())) {
                        topList.clear();
                        topList.addAll(homeResponse.getActivity());
                        topAdapter.notifyDataSetChanged();
                    }
                    if (BaseUtil.isNotEmpty(homeResponse.getHot())) {
                        hotList.clear();
                        hotList.addAll(homeResponse.getHot());
                        hotAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void fail(String error, boolean netFailed) {
                // A failed request leaves all lists as they were and only stops the refresh
                // layout's indicators.
                hyb_refresh.finishAll();
            }

            @Override
            public void success(Object obj) {

                // The refresh indicator is stopped on every success, including the onResume load,
                // where no pull was in progress.
                hyb_refresh.finishRefresh();
                GroupHomeResponse homeResponse = (GroupHomeResponse) obj;
                if (BaseUtil.isNotEmpty(homeResponse.getActivity())) {
                    topList.clear();
                    topList.addAll(homeResponse.getActivity());
                    topAdapter.notifyDataSetChanged();
                }
                if (BaseUtil.isNotEmpty(homeResponse.getHot())) {
                    hotList.clear();
                    hotList.addAll(homeResponse.getHot());
                    hotAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a state saved by another screen applies to the next tap. The
        // three requests below run independently, and their callbacks may arrive in any order.
        isVaild = PreferenceUtilsUserInfo.getInt(getActivity(), "isVaild", -1);
        getData(0);
        getRedPoint();
        initForumData(0);
    }

    /**
     * 获取小红点
     */
    private void getRedPoint() {
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        Call<BaseIntFeed> call = HttpService.getDtrConnent().postWeekdocRed(HttpRetrofitUtil.setAppFlag(reqParams));
        HttpRetrofitUtil.httpResponse(mContext, true, call, BaseIntFeed.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object o) {

            }

            @Override
            public void success(Object obj) {
                BaseIntFeed feed = (BaseIntFeed) obj;
                // A null feed or a count of 0 or less hides the dot; for example, data 3 shows it.
                // A failed request leaves the dot as it was.
                if (feed != null && feed.data > 0) {
                    weekdoc_diot.setVisibility(View.VISIBLE);
                } else {
                    weekdoc_diot.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(String error, boolean netFailed) {
            }
        });
    }
    /**
     * Type 0 (from onResume) sets isShow to true and passes it to httpResponse. Type 1 (from
     * refresh) first checks the network and, when offline, shows a toast and returns without
     * sending a request. Any other type sends the request with isShow false.
     */
    private void initForumData(final int type) { // 加载中类型

        boolean isShow = false;
        switch (type) {
            case 0:
                isShow = true;
                break;
            case 1:     //下拉是否联网
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                break;
        }


        // A single page of up to 100 home rooms of type doctor is requested, with no further
        // pages.
        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("type", "home");
        reqParams.put("page", "1");
        reqParams.put("limit", "100");
        reqParams.put("room_type", "doctor");

        Call<ForumListFeed> call = HttpService.getAppConnent().postRoomList(HttpRetrofitUtil.setAppFlag(reqParams));

        HttpRetrofitUtil.httpResponse(mContext, isShow, call, ForumListFeed.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object o) {
                ForumListFeed feed = (ForumListFeed) o;
                // When the feed or its data is null, the list is left alone, and a toast appears
                // only if the device is offline.
                if (feed != null && feed.data != null) {
                    forumList.clear();
                    forumList.addAll(feed.data);
                    forumAdapter.notifyDataSetChanged();
                } else {
                    if (!BaseUtil.isNetWorkConnected(mContext)) { //没网
                        showToast("网络连接失败,请检查您的网络");
                    }
                }

            }

            @Override
            public void success(Object obj) {
                ForumListFeed feed = (ForumListFeed) obj;
                // Unlike getData, a non-null but empty data list does clear the rooms, and the
                // forum tile then hides.
                if (feed.data != null) {
                        forumList.clear();
                        forumList.addAll(feed.data);
                        forumAdapter.notifyDataSetChanged();
                }

                // Visibility follows whatever list remains: 0 rooms hides fl_forum and 3 rooms
                // show it. When data is null, the kept list from the earlier load decides.
                fl_forum.setVisibility(forumList.size() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void fail(String error, boolean netFailed) {


            }
        });
    }




}
