/*
 * Shows a doctor's consultation sessions for one reply_status, 0 for rows stored with Type 0 and 1
 * for rows stored with Type 1. Rows come from a paged server request and are merged into a local
 * greenDAO table, then read back from that table. When the request fails, the list is read from
 * the table alone. The adapter's dataStatus field swaps the whole list for one status row: no
 * network, no sessions, finished, or service not enabled. When a reply_status 1 list comes back
 * empty, one pending pool item is fetched and shown as a list header. EventBus "chat_detail"
 * events move the matching session to the top. initViewsAndEvents creates the adapter and the DAO
 * session that onResume, the loaders and the event handler rely on.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.AdvisePoolResponse;
import cn.velrenex.doctor.http.OpenConsultResponse;
import cn.velrenex.doctor.http.SessionListResponse;
import cn.velrenex.doctor.ui.activity.home.ChatTabActivity;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.dao.query.Query;

import renmetia.ChatAdviseList;
import renmetia.ChatAdviseListDao;
import renmetia.ChatDetail;
import renmetia.ChatRedNumber;
import renmetia.ChatRedNumberDao;
import renmetia.DaoSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

import totem.content.Preferences;

/**
 * The fragment owns adviseListsList, and the adapter draws from that same list object, so every
 * load changes it in place and then calls notifyDataSetChanged. The fields page, is_recomm,
 * loadPool, view and isShowing are shared by the network callbacks, the local queries and the
 * lifecycle methods.
 */
public class ConsultingListFragment extends BaseHaoFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private HybRefreshLayout hyb_refresh;
    /**
     * The next page to request. It is reset to 1 on refresh and raised by one after each local
     * read that returns rows, so after a first load of 20 rows it is 2.
     */
    private int page = 1;
    private SessionAdapter adapter;
    /**
     * Picks the list: 0 is shown with reply state tags and from_tag 3, any other value with unread
     * badges and from_tag 2. It is also the Type value written to and queried from the local
     * table.
     */
    private int reply_status;
    /**
     * The last server session-list response. getPoolData reads its data to decide the status row
     * once the pool comes back empty.
     */
    private SessionListResponse response;
    /**
     * Service switch read from preferences; only the value 2 lets refreshes load, and any other
     * value makes the list show the unauthorised row. -1 stands for a value that was never stored.
     */
    private int is_recomm = 0;
    private DisplayImageOptions mAvatarOpts;
    private ImageLoader imageLoader;
    /**
     * The inflated pool header, or null when no header is attached. isShowing is true while no
     * header has been added, so a header is inflated at most once until it is removed again.
     */
    private View view;
    ChatAdviseList chatAdviseList;
    private TextView pool_num, pool_content, pool_name, pool_time;
    private ImageView image_pool;
    private DaoSession daoSession;
    /**
     * Page size for the server request and for every local query; the literal 20 used further down
     * for the "can load more" checks and the event lookup has the same value.
     */
    private int limit = 20;
    private RefreashCallBack refreashCallBack;
    private ArrayList<ChatAdviseList> adviseListsList = new ArrayList<>();
    private boolean isShowing = true;
    /**
     * Chat id of the session just opened from this list, cleared in onResume. Events for that chat
     * are ignored so the open chat is not moved while the doctor is in it.
     */
    private String intoChat_id;

    /**
     * reply_status is kept both on the field and in the arguments Bundle, so a fragment rebuilt by
     * the system reads it back in initViewsAndEvents.
     */
    public static ConsultingListFragment newInstance(int reply_status) {
        ConsultingListFragment fragment = new ConsultingListFragment();
        fragment.reply_status = reply_status;
        Bundle args = new Bundle();
        args.putInt("reply_status", reply_status);
        fragment.setArguments(args);
        fragment.imageLoader = ImageLoader.getInstance();
        return fragment;
    }

    /**
     * Null until the first successful session load. loadChats uses it so that a disabled service
     * still gets one first request, and is stopped after that.
     */
    private Date refreshTime;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.consulting_list;
    }

    @Override
    protected void initViewsAndEvents() {
        // Falls back to the field value when the argument is missing, so a fragment made by
        // newInstance keeps its status either way.
        if (getArguments() != null) {
            reply_status = getArguments().getInt("reply_status", reply_status);
        }
        // The round displayer with radius 360 draws avatars as circles, and RGB_565 halves bitmap
        // memory compared with ARGB_8888. The default avatar is shown while loading and on
        // failure.
        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar).showImageOnFail(R.drawable.avatar)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        is_recomm = PreferenceUtilsUserInfo.getInt(getActivity(), "is_recomm", -1);

        initView(getView());

        daoSession = App.getChatSession(getActivity());

        // The isRegistered check keeps a second call from registering twice, which EventBus would
        // reject; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // The fragment registers itself with EventBus here and in onDestroy instead of leaving it
        // to the base class.
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.consult_list);


        listView.setOnItemClickListener(this);

        hyb_refresh = (HybRefreshLayout) view.findViewById(R.id.hyb_refresh);

        hyb_refresh.setLayoutRefreshListener(new LayoutRefreshListener() {

            @Override
            public void onRefresh() {

                // Pull-to-refresh does nothing while the service is not enabled. The list then
                // keeps its unauthorised row, and no server call is made.
                if (is_recomm != 2)
                    return;

                page = 1;// 刷新为第一页
                loadChats(reply_status, page);
            }

            @Override
            public void onLoadMore() {
                // Load-more is not gated here. loadChats stops it once a first load has succeeded
                // while the service is off, and it asks for whatever page the last local read left
                // in the field.
                loadChats(reply_status, page);
            }

            @Override
            public void onRefreshfinish() {

            }

            @Override
            public void onLoadMorefinish() {

            }
        });


        // The adapter is built once and reused if the view is rebuilt. It holds a reference to
        // adviseListsList, not a copy, which the later clear and addAll calls depend on.
        if (adapter == null) {
            adapter = new SessionAdapter(getActivity(), adviseListsList, reply_status);
        }
        listView.setAdapter(adapter);
    }

    /**
     * 置顶listview
     */
    public void setScrollTop() {
        if (null != listView) {
            // Only a list scrolled more than ten rows down is moved. setSelection(1) jumps
            // straight to the second position without scrolling.
            if (listView.getFirstVisiblePosition() > 10) {
                listView.setSelection(1);
            }
        }
    }

    /**
     * 服务开关改变时刷新
     */
    public void isRecommChange(int is_recomm1) {

        // A switch to "off" shows the unauthorised row. Both switches update the field.
        if (is_recomm1 != 2) {
            is_recomm = is_recomm1;
            adapter.dataStatus = SessionAdapter.DATA_STATUS_NOAUTH;
            adapter.notifyDataSetChanged();
        } else {
            is_recomm = is_recomm1;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ConsultingListFragment");
        // Clearing the id means that after returning from a chat, events for that chat reorder the
        // list again.
        intoChat_id = "";
        // The service may have been switched on or off elsewhere (ConsultSettingActivity writes
        // the preference), so the stored value is read again.
        is_recomm = PreferenceUtilsUserInfo.getInt(getActivity(), "is_recomm", -1);
        if (is_recomm != 2) {
            adapter.dataStatus = SessionAdapter.DATA_STATUS_NOAUTH;
            adapter.notifyDataSetChanged();
        } else {
            autoRefresh();
        }
        // page is reset after autoRefresh has only posted its delayed load, and that load sets
        // page to 1 itself before running.
        page = 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // An empty list shows only a status row, so a tap there opens nothing.
        if (BaseUtil.isEmpty(adviseListsList))
            return;

        // Tapping the no-network row retries the load instead of opening a session.
        if (null != adapter && adapter.dataStatus == SessionAdapter.DATA_STATUS_NO_NETWORK) {

            autoRefresh();
            return;
        }

        ChatAdviseList sessionData = adviseListsList.get(position);

        if (null != sessionData) {
            // Static flags in GlobalConstant are set before the chat screen starts; ZIXUN tells
            // the two list kinds apart.
            GlobalConstant.TFOLLOWCHAT = true;
            if (reply_status == 0) {
                GlobalConstant.ZIXUN = false;
                sessionData.setUnread(0);
                adviseListsList.set(position, sessionData);
                adapter.notifyDataSetChanged();
                // The unread count is zeroed in memory and in the local table. Later merges in
                // insertList copy the stored unread value onto server rows, so without this write
                // the badge would come back.
                getNoteDao().insertOrReplace(sessionData);
                // Recorded so onEventMainThread skips reordering for the chat being opened.
                intoChat_id = sessionData.getChat_id();
                Intent intent = new Intent(getActivity(), ChatTabActivity.class);
                intent.putExtra("session_data", sessionData);
                intent.putExtra("from_tag", 3);
                startActivity(intent);
            } else {
                GlobalConstant.ZIXUN = true;

                sessionData.setUnread(0);
                adviseListsList.set(position, sessionData);
                adapter.notifyDataSetChanged();
                getNoteDao().insertOrReplace(sessionData);
                intoChat_id = sessionData.getChat_id();
                Intent intent = new Intent(getActivity(), ChatTabActivity.class);
                // The second kind of list passes is_advise_into and from_tag 2, while the first
                // kind passes from_tag 3.
                intent.putExtra("is_advise_into", true);
                intent.putExtra("session_data", sessionData);
                intent.putExtra("from_tag", 2);
                startActivity(intent);
            }
        }
    }

    /**
     * Does nothing unless the service is enabled. It redraws the list at once, then reloads page 1
     * after 200 ms.
     */
    public void autoRefresh() {

        if (is_recomm != 2)
            return;

        if (null != adapter)
            adapter.notifyDataSetChanged();

        // new Handler() binds to the calling thread's Looper, so the delayed load runs on the same
        // thread, here the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                page = 1;// 刷新为第一页
                loadChats(reply_status, page);
            }
        }, 200);
    }

    /**
     * 获取待抢单
     */
    private void getPoolData() {

        if (getActivity() == null)
            return;

        // Only the doctor id is sent; setAppFlag adds the app's common fields to the same map.
        HashMap<String, String> map = new HashMap<>();
        map.put("doctor_id", PreferenceUtilsUserInfo.getString(getActivity(), "user_id", ""));
        Call<AdvisePoolResponse> call = HttpService.getAppConnent().postQaPoolList(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, call, AdvisePoolResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object params) {

            }

            @Override
            public void success(Object result) {
                // Set back to true on success and on failure. loadChats clears it before calling
                // here, so only one pool request is in flight at a time.
                loadPool = true;
                AdvisePoolResponse r = (AdvisePoolResponse) result;

                if (r != null && r.getStatus() == 1) {

                    try {
                        if (!BaseUtil.isEmpty(r.getData())) {
                            ArrayList<ChatAdviseList> listZX = r.getData();
                            // Only the first pool entry is shown, even when the server returns
                            // several.
                            chatAdviseList = listZX.get(0);// 每次 只显示一个抢单详情

                            if (chatAdviseList != null) {

                                if (getActivity() == null)
                                    return;

                                // The header is inflated and added only when none is shown. Later
                                // successes reuse the same TextViews and only change their text.
                                if (isShowing) {
                                    isShowing = false;
                                    // 这是一个抢单的头部
                                    view = View.inflate(getActivity(), R.layout.advise_pool, null);
                                    pool_num = (TextView) view.findViewById(R.id.pool_num);
                                    pool_content = (TextView) view.findViewById(R.id.pool_content);
                                    pool_name = (TextView) view.findViewById(R.id.pool_name);
                                    pool_time = (TextView) view.findViewById(R.id.pool_time);
                                    image_pool = (ImageView) view.findViewById(R.id.image_pool);

                                    if (null != view) {
                                        listView.addHeaderView(view);// 添加头部
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                // A pool item counts as content, so the status row is dropped and
                                // the header is shown above an empty list.
                                adapter.dataStatus = SessionAdapter.LIST_NORMAL;


                                pool_content.setText(chatAdviseList.getQa_info());
                                pool_name.setText(chatAdviseList.getUser_name());
                                // qa_datetime holds milliseconds and getStrTime gets whole seconds
                                // as a string. For example "12345000" becomes "12345". A value
                                // that does not parse throws, and the catch below swallows it.
                                pool_time.setText(BaseUtil.getStrTime("" + Long.parseLong(chatAdviseList.getQa_datetime()) / 1000));

                                ImageLoader.getInstance().displayImage(chatAdviseList.getUser_img(), image_pool, mAvatarOpts);
                                if (null != view) {
                                    // The click listener captures the chatAdviseList field, not a
                                    // local copy, so it opens whichever pool item was stored last,
                                    // with from_tag 4.
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            startActivity(new Intent(getActivity(), ChatTabActivity.class).
                                                    putExtra("session_data", chatAdviseList).putExtra("from_tag", 4));


                                        }
                                    });
                                }

                            } else {

                                // A null first entry is handled like an empty pool: the header is
                                // taken down and isShowing is reset so a later pool item can add
                                // it again.
                                if (null != view) {
                                    //如果待抢单显示，并且待抢单没有数据，抢空待抢单
                                    isShowing = true;
                                    listView.removeHeaderView(view);
                                    adapter.notifyDataSetChanged();
                                    view = null;

                                }


                                // With no sessions and no pool item, the status row depends on the
                                // has_consulting flag. If sessions were ever seen, the finished
                                // row is shown; otherwise the no-consulting row.
                                if (BaseUtil.isEmpty(response.getData())) {
                                    if (reply_status == 1) {
                                        if (Preferences.getPreferences(getActivity()).getBoolean("has_consulting", false)) {
                                            adapter.dataStatus = SessionAdapter.DATA_STATUS_FINISH;

                                        } else {
                                            adapter.dataStatus = SessionAdapter.DATA_STATUS_NO_CONSULTING;


                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        } else {

                            // Empty pool data takes down the header in the same way as a null
                            // first entry.
                            if (null != view) {
                                //如果待抢单显示，并且待抢单没有数据，抢空待抢单
                                isShowing = true;
                                listView.removeHeaderView(view);
                                adapter.notifyDataSetChanged();
                                view = null;
                            }


                            if (BaseUtil.isEmpty(response.getData())) {
                                if (reply_status == 1) {
                                    if (Preferences.getPreferences(getActivity()).getBoolean("has_consulting", false)) {
                                        adapter.dataStatus = SessionAdapter.DATA_STATUS_FINISH;

                                    } else {
                                        adapter.dataStatus = SessionAdapter.DATA_STATUS_NO_CONSULTING;


                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }

                    } catch (Exception e) {

                    }

                }


            }

            @Override
            public void fail(String response, boolean fail) {

                loadPool = true;


            }


        });
    }

    /**
     * 获取会话列表
     */
    private void loadChats(final int replyStatus, final int p) {

        // Loading is stopped only when the service is off and a load has already succeeded. The
        // first load after startup goes ahead whatever is_recomm holds.
        if (is_recomm != 2) {
            if (refreshTime != null){
                hyb_refresh.finishAll();
                return;
            }
        }

        // Load-more stays off during the request. Only insertList or SearchLoad turn it back on,
        // and only when a local read returns a full page.
        hyb_refresh.setCanLoadMore(false);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("limit", limit + "");
        map.put("page", p + "");
        map.put("reply_status", replyStatus + "");
        map.put("doctor_id", PreferenceUtilsUserInfo.getString(getActivity(), "user_id", ""));//医生id
        // The offset comes from the field page, not the argument p. On page 1 it is 0; otherwise
        // it is the count of rows already shown, for example "20" after one full page.
        map.put("start", "" + (page == 1 ? 0 : (adviseListsList != null ? adviseListsList.size() : 0)));

        Call<SessionListResponse> call = HttpService.getAppConnent().postSessionList(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, call, SessionListResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object params) {

            }

            @Override
            public void success(Object result) {

                response = (SessionListResponse) result;

                // A non-success response falls through to SearchLoad, which shows the locally
                // stored rows instead.
                if (response.isSuccess()) {
                    if (p == 1 && hyb_refresh != null) {
                        hyb_refresh.finishAll();
                        // Once any page 1 response has rows, has_consulting stays true in
                        // preferences. Empty lists later show the finished row instead of the
                        // no-consulting row.
                        if (response.getData().size() > 0) {
                            if (getActivity() != null)
                                Preferences.getPreferences(getActivity()).putBoolean("has_consulting", true);
                        }


                        // Only for the reply_status 1 list are stored rows passed through
                        // ChatUtil.updateZXDB and the ChatRedNumber records for chat type 1
                        // deleted, before anything is shown.
                        if (reply_status == 1) {
                            deleteRedNumber();

                            if (response.getData().size() == 0) {
                                if (adviseListsList != null)
                                    adviseListsList.clear();
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();


                                // loadPool keeps a second pool request from starting while one is
                                // pending; getPoolData sets it back to true when it ends.
                                if (loadPool) {//判断是不是这次刷新可获取待抢单
                                    loadPool = false;
                                    getPoolData();
                                }

                            } else {

                                // Any pool header is removed before the session rows are shown.
                                // Errors from removing are caught and printed so the load goes on.
                                try {
                                    if (null != view) {
                                        listView.removeHeaderView(view);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                adapter.dataStatus = SessionAdapter.LIST_NORMAL;
                                // The server rows are shown at once. loadTagSuccessView then
                                // merges them into the table and replaces them with the table's
                                // first page, which carries the stored ids and unread counts.
                                if (adviseListsList != null && response != null) {
                                    adviseListsList.clear();
                                    adviseListsList.addAll(response.getData());

                                }


                                loadTagSuccessView(response.getData(), p);

                                // isShowing and view are reset here, so getPoolData can inflate a
                                // fresh header the next time the list is empty.
                                if (null != view) {
                                    //有会话数据时移除待抢单头部
                                    isShowing = true;
                                    listView.removeHeaderView(view);
                                    adapter.notifyDataSetChanged();
                                    view = null;

                                }


                                // At this point the list is non-empty, since the empty case was
                                // handled above, so dataStatus ends as LIST_NORMAL.
                                if (BaseUtil.isEmpty(response.getData())) {
                                    if (Preferences.getPreferences(getActivity()).getBoolean("has_consulting", false)) {
                                        adapter.dataStatus = SessionAdapter.DATA_STATUS_FINISH;

                                    } else {
                                        adapter.dataStatus = SessionAdapter.DATA_STATUS_NO_CONSULTING;


                                    }
                                } else
                                    adapter.dataStatus = SessionAdapter.LIST_NORMAL;

                            }


                        } else {

                            // The other list has no pool header. Rows are swapped the same way,
                            // and the status row is chosen from the result and the has_consulting
                            // flag.
                            adviseListsList.clear();
                            adviseListsList.addAll(response.getData());
                            loadTagSuccessView(response.getData(), p);
                            if (BaseUtil.isEmpty(response.getData())) {
                                if (Preferences.getPreferences(getActivity()).getBoolean("has_consulting", false)) {
                                    adapter.dataStatus = SessionAdapter.DATA_STATUS_FINISH;

                                } else {
                                    adapter.dataStatus = SessionAdapter.DATA_STATUS_NO_CONSULTING;


                                }
                            } else {
                                adapter.dataStatus = SessionAdapter.LIST_NORMAL;
                            }
                        }

                    } else {
                        // Pages after the first are only merged and appended when the server sent
                        // rows; an empty later page leaves the list as it is.
                        if (!BaseUtil.isEmpty(response.getData())) {

                            loadTagSuccessView(response.getData(), p);
                        }
                    }
                    // Set only after a successful response, which turns on the is_recomm check at
                    // the top of loadChats.
                    refreshTime = new Date();
                } else {

                    SearchLoad();

                }

                // Both branches end the refresh and load-more animations.
                if (p == 1) {
                    hyb_refresh.finishAll();
                } else {
                    hyb_refresh.finishAll();
                }


            }

            @Override
            public void fail(String response, boolean fail) {

                // A failed request reads the local table, for page 1 only while the ListView
                // exists.
                if (hyb_refresh != null)
                    hyb_refresh.finishAll();
                if (p == 1) {
                    if (listView != null) {

                        SearchLoad();

                    }

                } else {

                    SearchLoad();

                }

            }


        });

    }


    /**
     * 数据库加载数据
     */
    private void SearchLoad() {

        // Reads the next slice of the local table for this list's Type, ordered newest reply
        // first. The offset is the count of rows already shown, so repeated calls page through the
        // table.
        hyb_refresh.finishAll();
        if (page == 1) {//第一次加载时清空数据
            if (adviseListsList != null)
                adviseListsList.clear();
        }


        List<ChatAdviseList> chatAdviseLists = null;
        Query<ChatAdviseList> infoQuery = null;

        // reply_status 1 reads Type 1 rows and 0 reads Type 0 rows, newest Last_reply_time first.
        if (reply_status == 1) {
            //已回复
            infoQuery = daoSession.getChatAdviseListDao().queryBuilder()
                    .orderDesc(ChatAdviseListDao.Properties.Last_reply_time)
                    .where(ChatAdviseListDao.Properties.Type.eq(1)).
                            offset(adviseListsList.size()).limit(limit).build();
        } else if (reply_status == 0) {
            //待回复
            infoQuery = daoSession.getChatAdviseListDao().queryBuilder()
                    .orderDesc(ChatAdviseListDao.Properties.Last_reply_time)
                    .where(ChatAdviseListDao.Properties.Type.eq(0)).
                            offset(adviseListsList.size()).limit(limit).build();
        }
        // A list of 45 stored rows is read 20, 20 and 5 at a time; the empty fourth read ends the
        // paging.
        chatAdviseLists = infoQuery.list();

        if (!BaseUtil.isEmpty(chatAdviseLists)) {

            adviseListsList.addAll(chatAdviseLists);

            adapter.notifyDataSetChanged();

            // page moves on only when rows were found, so a failed later read is retried at the
            // same page.
            page++;

            // A full page of 20 means more rows may exist, so load-more is turned back on. A short
            // page leaves it off.
            if (chatAdviseLists.size() >= 20) {
                hyb_refresh.setCanLoadMore(true);
            }


        } else {
            // A later page with no rows only shows a toast. An empty first page shows a status row
            // chosen by has_consulting.
            if (getActivity() != null && page != 1)
                ToastUtil.toast(getActivity(), "没有更多了");
            if (page == 1) {// 从数据库没取到数据时显示空视图
                if (Preferences.getPreferences(getActivity()).getBoolean("has_consulting", false)) {
                    adapter.dataStatus = SessionAdapter.DATA_STATUS_FINISH;
                } else {
                    adapter.dataStatus = SessionAdapter.DATA_STATUS_NO_CONSULTING;
                }
                adapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Routes a server page either to a local fallback when it is empty or to insertList, which
     * stores it and reloads from the table.
     */
    private void loadTagSuccessView(final List<ChatAdviseList> list, final int p) {

        // An empty server page makes the list fall back to the first stored page for this Type.
        // The status row is then chosen from has_consulting.
        if (BaseUtil.isEmpty(list)) {
            //如果网络返回的是空，需要加载一次数据库
            Query<ChatAdviseList> infoQuery = null;
            if (reply_status == 1) {
                //已回复
                infoQuery = daoSession.getChatAdviseListDao().queryBuilder()
                        .orderDesc(ChatAdviseListDao.Properties.Last_reply_time)
                        .where(ChatAdviseListDao.Properties.Type.eq(1)).limit(limit).build();

            } else if (reply_status == 0) {
                //待回复
                infoQuery = daoSession.getChatAdviseListDao().queryBuilder()
                        .orderDesc(ChatAdviseListDao.Properties.Last_reply_time)
                        .where(ChatAdviseListDao.Properties.Type.eq(0)).limit(limit).build();

            }

            // infoQuery stays null for a reply_status other than 0 or 1, and the table step is
            // then skipped.
            if (infoQuery != null) {
                if (BaseUtil.isEmpty(infoQuery.list())) {
                    adviseListsList.clear();
                    adviseListsList.addAll(infoQuery.list());
                    adapter.notifyDataSetChanged();
                }
            }

            // This branch ends with a status row, so whatever is in adviseListsList is hidden
            // while dataStatus is above LIST_NORMAL.
            if (Preferences.getPreferences(getActivity()).getBoolean("has_consulting", false)) {
                adapter.dataStatus = SessionAdapter.DATA_STATUS_FINISH;
            } else {
                adapter.dataStatus = SessionAdapter.DATA_STATUS_NO_CONSULTING;
            }
            adapter.notifyDataSetChanged();
        } else {
            // insertList gets the page number so that page 1 replaces the list and later pages
            // append.
            insertList(list, p);
        }

    }


    /**
     * Adapter over the fragment's adviseListsList with two view types: one status row chosen by
     * dataStatus, or one session row per entry. It builds its own avatar options, the same as the
     * fragment's.
     */
    class SessionAdapter extends BaseAdapter {

        /**
         * 普通列表项
         */
        public static final int LIST_NORMAL = 0;
        /**
         * 空视图（会话无数据）
         */
        public static final int LIST_EMPTY = 1;
        /**
         * 会话无数据
         */
        public static final int DATA_STATUS_NO_CONSULTING = 20;
        /**
         * 会话表示已经截断
         */
        public static final int DATA_STATUS_FINISH = 30;
        /**
         * 没有网络
         */
        public static final int DATA_STATUS_NO_NETWORK = 10;
        /**
         * 没有开启服务
         */
        public static final int DATA_STATUS_NOAUTH = 40;
        /**
         * A copy of the fragment's reply_status taken at construction; it picks between the
         * reply-state tag and the unread badge.
         */
        private int reply_status = 1;

        /**
         * LIST_NORMAL shows the rows. Any larger value, such as DATA_STATUS_NO_NETWORK (10) or
         * DATA_STATUS_NOAUTH (40), replaces the whole list with one status row.
         */
        public int dataStatus = LIST_NORMAL;


        List<ChatAdviseList> dataList = new ArrayList<>();
        private Context context;
        private final DisplayImageOptions mAvatarOpts;

        /**
         * dataList is the caller's list object, not a copy, so the fragment's changes reach the
         * adapter after notifyDataSetChanged.
         */
        public SessionAdapter(Context context, List<ChatAdviseList> dataList, int reply_status) {
            this.dataList = dataList;
            this.reply_status = reply_status;
            this.context = context;

            mAvatarOpts = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.avatar).showImageOnFail(R.drawable.avatar)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(360))
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

        }

        @Override
        public int getCount() {
            // A status row counts as one item whatever the data list holds. With ten rows loaded
            // and DATA_STATUS_FINISH set, getCount returns 1.
            if (dataStatus > LIST_NORMAL)
                return 1;
            else
                return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {

            return 2;
        }

        /**
         * The view type follows dataStatus, not the position, so all positions share one type at
         * any time.
         */
        @Override
        public int getItemViewType(int position) {

            if (dataStatus > LIST_NORMAL)
                return LIST_EMPTY;
            else
                return LIST_NORMAL;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int itemViewType = getItemViewType(position);

            // Status rows are inflated anew on each call and not recycled, so the unauthorised
            // row's buttons are wired on the view that is returned.
            if (itemViewType == LIST_EMPTY) {
                switch (dataStatus) {
                    case DATA_STATUS_NO_NETWORK:
                        convertView = View.inflate(context, R.layout.item_no_network, null);
                        break;
                    case DATA_STATUS_NO_CONSULTING:
                        convertView = View.inflate(context, R.layout.item_no_consulting, null);
                        break;
                    case DATA_STATUS_FINISH:
                        convertView = View.inflate(context, R.layout.item_finish, null);
                        break;
                    case DATA_STATUS_NOAUTH:
                        convertView = View.inflate(context, R.layout.fragment_unauth, null);
                        initUnauthView(convertView);
                        break;
                }

                // A status value not listed in the switch leaves convertView as passed in, and the
                // code goes on to draw a session row.
                if (convertView != null)
                    return convertView;
            }

            // The ViewHolder stored as the view's tag saves repeated findViewById calls when
            // ListView recycles session rows.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.consulting_item, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView
                        .findViewById(R.id.content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.time);
                holder.tv_user = (TextView) convertView
                        .findViewById(R.id.username);
                holder.tv_state = (TextView) convertView
                        .findViewById(R.id.fragment_state);
                holder.consult_time = (TextView) convertView.findViewById(R.id.consult_time);
                holder.red_nocifi = (TextView) convertView.findViewById(R.id.red_nocifi);
                holder.iv_head = (ImageView) convertView
                        .findViewById(R.id.avatar);
                holder.yizheng_img = (ImageView) convertView.findViewById(R.id.yizheng_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            final ChatAdviseList item = (ChatAdviseList) getItem(position);
            // A missing holder or entry returns the row without binding data.
            if (holder == null || item == null) {
                return convertView;
            }


            if (item != null && !TextUtils.isEmpty(item.getUser_name())) {
                if (holder.tv_user != null)
                    holder.tv_user.setText(item.getUser_name());
            }


            // qa_datetime is parsed as a millisecond count for getHYYMMDDHHMM. A non-numeric value
            // is printed and the time text stays as it was.
            if (item != null && !TextUtils.isEmpty(item.getQa_datetime())) {
                try {
                    holder.tv_time.setText(BaseUtil.getHYYMMDDHHMM(Long.parseLong(item.getQa_datetime())));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            // In the reply_status 0 list, qa_status 2 shows a green tag and 6 shows a grey tag;
            // the unread badge is hidden.
            if (reply_status == 0) {// 待回复
                holder.tv_state.setVisibility(View.VISIBLE);
                if (item.getQa_status() == 2) { // 状态 2 表示已回复
                    holder.tv_state.setText("已回复");
                    holder.tv_state.setBackgroundResource(R
                            .drawable.corners_green_kuang_tuoyuan
                    );
                } else if (item.getQa_status() == 6) { // 状态 6 表示已结束
                    holder.tv_state.setText("已结束");
                    holder.tv_state.setBackgroundResource(R
                            .drawable.corners_gary_tuoyuan
                    );
                }

                holder.red_nocifi.setVisibility(View.GONE);


            } else {// 已回复
                // In the other list, a count above zero shows the badge with its number. A null or
                // zero count hides it.
                if (item.getUnread() != null && item.getUnread() > 0) {
                    holder.red_nocifi.setText("" + item.getUnread());
                    holder.red_nocifi.setVisibility(View.VISIBLE);

                } else {
                    holder.red_nocifi.setText("1");
                    holder.red_nocifi.setVisibility(View.GONE);
                }

                holder.tv_state.setVisibility(View.GONE);
            }


            // Runs of whitespace, line breaks included, are folded to one space, so "a\n\n b"
            // shows as "a b".
            if (item.getLast_reply_content() != null) {
                String s = item.getLast_reply_content()
                        .replaceAll("\\s+", " ");
                holder.tv_content.setText(s);
            } else {
                holder.tv_content.setText("");
            }


            String last_reply_content = item.getLast_reply_content();

            // Reply types 1, 2, 3, 4, 8 and 9 are shown as a bracketed label instead of the
            // message text. Any other type keeps last_reply_content as stored.
            switch (item.getLast_reply_type()) {
                case "1":    //图片
                    last_reply_content = "[图片]";
                    break;
                case "2":    //语音
                    last_reply_content = "[语音]";
                    break;
                case "3":    //随诊邀请
                    last_reply_content = "[随诊邀请]";
                    break;
                case "4":    //调查表
                    last_reply_content = "[调查表]";
                    break;
                case "8":    //医疗报告
                    last_reply_content = "[医疗报告]";
                    break;
                case "9":    //文章
                    last_reply_content = "[文章]";
                    break;
            }


            // A non-empty value replaces the text set above: a label for media types, or the
            // stored content for other types.
            if (!TextUtils.isEmpty(last_reply_content)) {
                holder.tv_content.setText(last_reply_content);
            }


            // The badge shows when free_id is set to anything but "0".
            if (!TextUtils.isEmpty(item.getFree_id()) && !item.getFree_id().equals("0")) {
                holder.yizheng_img.setVisibility(View.VISIBLE);
            } else {
                holder.yizheng_img.setVisibility(View.GONE);
            }


            String user_img = item.getUser_img();

            // An empty image URL shows the default avatar as the background instead of starting a
            // load.
            if (user_img != null && !user_img.equals("") && holder.iv_head != null) {
                ImageLoader.getInstance().displayImage(user_img, holder.iv_head, mAvatarOpts);
            } else {
                holder.iv_head.setBackgroundResource(R.drawable.avatar);
            }


            return convertView;
        }

        class ViewHolder {
            TextView tv_user, tv_time, tv_state, consult_time, red_nocifi, tv_content;

            ImageView iv_head, yizheng_img;
        }

        /**
         * Wires the unauthorised row: its apply button asks for confirmation and opens the consult
         * service, and its top image starts a phone call.
         */
        private void initUnauthView(View convertView) {

            View apply_tv = convertView.findViewById(R.id.apply_dredge);
            apply_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The dialog cannot be cancelled by the back key; only its two buttons close
                    // it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("确定开通咨询?")
                            .setCancelable(false)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int id) {

                                            HashMap<String, String> map = new HashMap<>();
                                            // The request sends the access token and the wanted
                                            // is_recomm value 2.
                                            map.put("access_token", GlobalConstant.ACCESS_TOKEN);
                                            map.put("is_recomm", "2");
                                            Call<OpenConsultResponse> call = HttpService.getFollowConnent().postOpenQa(map);
                                            HttpRetrofitUtil.httpResponse(context, false, call, OpenConsultResponse.class, new RetrofItResponse() {
                                                @Override
                                                public void beforeConnect(Object params) {

                                                }

                                                @Override
                                                public void success(Object result) {

                                                    OpenConsultResponse response = (OpenConsultResponse) result;

                                                    if (response.isSuccess()) {
                                                        ToastUtil.toast(getActivity(), response.getMessage());

                                                        Preferences.getPreferences(context).putBoolean("service_toggbutton_on", true);
                                                        // The value returned by the server is stored and
                                                        // read back into the fragment field, so the server's
                                                        // value decides whether the service counts as on.
                                                        PreferenceUtilsUserInfo.putInt(getActivity(), "is_recomm", response.getIs_recomm());
                                                        is_recomm = PreferenceUtilsUserInfo.getInt(getActivity(), "is_recomm", -1);

                                                        PreferenceUtilsUserInfo.putInt(getActivity(), "is_recomm", response.getIs_recomm());

                                                        // The callback holder is told only when the server
                                                        // value is 2, the same test autoRefresh uses.
                                                        if (is_recomm == 2) {
                                                            if (refreashCallBack != null) {
                                                                refreashCallBack.recommChange();
                                                            }
                                                        }
                                                        // The no-consulting row replaces the unauthorised
                                                        // row at once. autoRefresh then loads the sessions,
                                                        // or does nothing when the value is not 2.
                                                        adapter.dataStatus = SessionAdapter.DATA_STATUS_NO_CONSULTING;
                                                        adapter.notifyDataSetChanged();

                                                        autoRefresh();

                                                    } else {
                                                        ToastUtil.toast(getActivity(), R.string.loadonfailure);
                                                    }

                                                    // Closes the dialog after a server reply, whether it
                                                    // reported success or not.
                                                    dialog.cancel();
                                                }

                                                @Override
                                                public void fail(String response, boolean fail) {

                                                    ToastUtil.toast(getActivity(), R.string.loadonfailure);

                                                }
                                            });

                                        }
                                    })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                        }
                                    }).show();
                }
            });

            // The top image of the unauthorised row starts a phone call through bodaPhone.
            convertView.findViewById(R.id.top_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bodaPhone();
                }
            });

        }
    }

    /**
     * 插入数据
     */
    private void insertList(List<ChatAdviseList> result, int p) {

        // Each server row is matched to the stored row by chat_id. A match gets the stored id and
        // unread count, so the write targets the same record and a read count is not reset by the
        // server. Unmatched rows are inserted as new.
        if (!BaseUtil.isEmpty(result)) {//插入会话列表数据，查询本地是否存在，存在覆盖网络返回的

            for (int i = 0; i < result.size(); i++) {
                String chat_id = result.get(i).getChat_id();

                // The query runs once per server row; a page of 20 rows means 20 lookups.
                List<ChatAdviseList> list = getNoteDao().queryBuilder().where(ChatAdviseListDao.Properties.Chat_id.eq(chat_id)).build().list();


                if (!BaseUtil.isEmpty(list)) {
                    if (list.get(0).getChat_id().equals(chat_id)) {
                        // Copying the stored id onto the server row makes the stored row and this
                        // row share a key before it is passed to ChatUtil.updateZXDB.
                        result.get(i).setId(list.get(0).getId());

                        if (list.get(0).getUnread() != null)
                            result.get(i).setUnread(list.get(0).getUnread());

                        if (reply_status == 1) {
                            result.get(i).setType(1);
                        } else {
                            result.get(i).setType(0);
                        }
                        ChatUtil.updateZXDB(getActivity(), result.get(i));
                    } else {//此时是全新的数据

                        // For a row not yet stored, its Type is set from the list kind, its unread
                        // count is taken from a ChatRedNumber record, and that record is then
                        // deleted so the count is carried over only once.
                        if (reply_status == 1) {
                            result.get(i).setType(1);
                        } else {
                            result.get(i).setType(0);
                        }
                        int unreadmsgcount = 0;
                        if (getActivity() != null) {
                            ChatRedNumber item = ChatUtil.searchUnNumber(getActivity(), chat_id);
                            if (item != null) {
                                unreadmsgcount = item.getRed_number();
                                ChatUtil.deleteUnReadDB(getActivity(), item);
                            }
                        }

                        result.get(i).setUnread(unreadmsgcount);

                        ChatUtil.insertZXDB(getActivity(), result.get(i));

                    }


                } else {
                    // Same steps as the new-row branch above, used when no stored row has this
                    // chat_id.
                    if (reply_status == 1) {
                        result.get(i).setType(1);
                    } else {
                        result.get(i).setType(0);
                    }

                    int unreadmsgcount = 0;

                    if (getActivity() != null) {
                        ChatRedNumber item = ChatUtil.searchUnNumber(getActivity(), chat_id);
                        if (item != null) {
                            unreadmsgcount = item.getRed_number();
                            ChatUtil.deleteUnReadDB(getActivity(), item);
                        }
                    }

                    result.get(i).setUnread(unreadmsgcount);

                    ChatUtil.insertZXDB(getActivity(), result.get(i));
                }

            }
        }


        //读取数据库数据
        Query<ChatAdviseList> infoQuery = null;
        // After merging, the shown list is rebuilt from the table, not from the server rows. Page
        // 1 clears it and takes the first 20 rows; later pages read from an offset equal to the
        // count already shown.
        if (p == 1) {

            if (adviseListsList != null) {
                adviseListsList.clear();
                adapter.notifyDataSetChanged();
            }

            if (reply_status == 1) {
                //已回复
                infoQuery = getNoteDao().queryBuilder().where(ChatAdviseListDao.Properties.Type.eq(1))
                        .orderDesc(ChatAdviseListDao.Properties.Last_reply_time).limit(limit).build();
            } else if (reply_status == 0) {
                //待回复
                infoQuery = getNoteDao().queryBuilder().where(ChatAdviseListDao.Properties.Type.eq(0))
                        .orderDesc(ChatAdviseListDao.Properties.Last_reply_time).limit(limit).build();
            }
        } else {
            // Later pages use the count of rows already shown as the offset. With 20 shown, rows
            // 21 to 40 of this Type are read.
            if (reply_status == 1) {
                //已回复
                infoQuery = getNoteDao().queryBuilder().where(ChatAdviseListDao.Properties.Type.eq(1)).
                        offset(adviseListsList.size()).limit(limit).orderDesc(ChatAdviseListDao.Properties.Last_reply_time).build();

            } else if (reply_status == 0) {
                //待回复
                infoQuery = getNoteDao().queryBuilder().where(ChatAdviseListDao.Properties.Type.eq(0)).
                        offset(adviseListsList.size()).limit(limit).orderDesc(ChatAdviseListDao.Properties.Last_reply_time).build();
            }


        }

        // Query.list() runs the query again on each call, so this block reads the table up to four
        // times.
        if (infoQuery != null) {
            if (BaseUtil.isEmpty(infoQuery.list())) {
                return;
            } else {

                if (p == 1) {
                    adviseListsList.clear();
                    adviseListsList.addAll(infoQuery.list());
                    // page is raised only after a read that returned rows, so the next load-more
                    // asks for the following page.
                    page++;
                } else {
                    adviseListsList.addAll(infoQuery.list());
                    page++;
                }


                // Load-more is turned back on only after a full page, matching SearchLoad.
                if (infoQuery.list().size() >= 20) {
                    hyb_refresh.setCanLoadMore(true);
                }
                adapter.notifyDataSetChanged();
            }
        }


    }

    //返回数据库操作
    private ChatAdviseListDao getNoteDao() {
        // The DAO for the session table, from the chat DAO session set in initViewsAndEvents.
        return daoSession.getChatAdviseListDao();
    }

    /**
     * The work is posted to the UI thread because it changes the adapter's list. It is skipped
     * when the fragment has no activity, and any exception is caught and dropped.
     */
    @Override
    @Subscribe
    public void onEventMainThread(final HaoEvent haoEvent) {

        try {

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only "chat_detail" events with a ChatDetail payload and a non-empty list
                        // are handled.
                        if (haoEvent.getEventType().equals("chat_detail")) {

                            // Changes are made on a copy and then written back into
                            // adviseListsList in one step, so the adapter's list is never left
                            // half-changed.
                            List<ChatAdviseList> lists = new ArrayList<>();
                            lists.addAll(adviseListsList);
                            if (haoEvent.getData() != null && lists != null && !BaseUtil.isEmpty(lists)) {
                                ChatDetail detail = (ChatDetail) haoEvent.getData();

                                // An event for the chat just opened from this list is skipped, so
                                // that chat stays where it is.
                                if (!TextUtils.isEmpty(detail.getChat_id())) {
                                    if (detail.getChat_id().equals(intoChat_id)) {
                                        return;
                                    }
                                }

                                // A shown row with the event's chat id moves to position 0. For
                                // example the list A, B, C with an event for C becomes C, A, B.
                                for (int m = 0; m < lists.size(); m++) {
                                    if (lists.get(m).getChat_id().equals(detail.getChat_id())) {
                                        ChatAdviseList temp = lists.get(m);
                                        if (lists.get(m) != null) {
                                            lists.remove(m);
                                        }
                                        lists.add(0, temp);
                                        adviseListsList.clear();
                                        adviseListsList.addAll(lists);
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                }

                                // When the chat is not shown, the next 20 stored rows past those
                                // shown are searched. No Type filter is applied, so this looks
                                // across both list kinds.
                                List<ChatAdviseList> list1 = daoSession.getChatAdviseListDao().queryBuilder().offset(adviseListsList.size()).limit(20).build().list();
                                if (!BaseUtil.isEmpty(list1)) {
                                    for (int k = 0; k < list1.size(); k++) {
                                        if (list1.get(k).getChat_id().equals(detail.getChat_id())) {
                                            ChatAdviseList temp = list1.get(k);
                                            // The index k belongs to list1, so the found row is
                                            // taken out of list1 and no shown row is removed. The
                                            // found row is then put at the top.
                                            if (list1.get(k) != null) {
                                                list1.remove(k);
                                            }

                                            lists.add(0, temp);
                                            adviseListsList.clear();
                                            adviseListsList.addAll(lists);
                                            adapter.notifyDataSetChanged();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {

        }
    }


    /**
     * 获取被踢未读消息
     */
    private void deleteRedNumber() {

        try {

            // Each stored Type 1 row is passed to ChatUtil.updateZXDB.
            Query<ChatAdviseList> chatAdviseListsDeletelist = getNoteDao().queryBuilder().where(ChatAdviseListDao.Properties.Type.eq(1)).build();
            if (chatAdviseListsDeletelist != null && !BaseUtil.isEmpty(chatAdviseListsDeletelist.list())) {
                List<ChatAdviseList> deleteZX = chatAdviseListsDeletelist.list();
                for (int k = 0; k < deleteZX.size(); k++) {
                    ChatAdviseList deleteAdviseList = deleteZX.get(k);

                    if (deleteAdviseList != null) {
                        if (getActivity() != null)
                            ChatUtil.updateZXDB(getActivity(), deleteAdviseList);
                    }

                }
            }
            // Then every ChatRedNumber record with chat type 1 is deleted. Any exception in either
            // step is caught and dropped.
            Query<ChatRedNumber> chatRedNumberQuery = daoSession.getChatRedNumberDao().queryBuilder().where(ChatRedNumberDao.Properties.Chat_type.eq(1)).build();
            if (chatRedNumberQuery == null || BaseUtil.isEmpty(chatRedNumberQuery.list()))
                return;
            List<ChatRedNumber> delete = chatRedNumberQuery.list();
            for (int k = 0; k < delete.size(); k++) {
                ChatRedNumber deleteEntity = delete.get(k);

                if (deleteEntity != null) {
                    if (getActivity() != null)
                        ChatUtil.deleteUnReadDB(getActivity(), deleteEntity);
                }

            }
        } catch (Exception e) {

        }


    }


    /**
     * 拨打电话
     */
    private void bodaPhone() {
        // Hands the call to BaseUtil.callPhone with the fragment's context.
        BaseUtil.callPhone(mContext);
    }


    @Override
    public void onPause() {
        super.onPause();

        // Pairs with onPageStart in onResume under the same page name, so the analytics library
        // measures time on this list.
        MobclickAgent.onPageEnd("ConsultingListFragment");

    }

    /**
     * The holder set here is told through recommChange when the consult service is opened from the
     * unauthorised row.
     */
    public void setRefreashCallBack(RefreashCallBack refreashCallBack) {
        this.refreashCallBack = refreashCallBack;
    }

    /**
     * recommChange is called only after opening succeeds with the service value 2.
     */
    public interface RefreashCallBack {
        /**
         * 咨询中心刷新
         */
        void recommChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only when registered, matching the check made at registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * True while no pool request is pending. loadChats clears it before calling getPoolData, and
     * both getPoolData callbacks set it back.
     */
    private boolean loadPool=true;

}
