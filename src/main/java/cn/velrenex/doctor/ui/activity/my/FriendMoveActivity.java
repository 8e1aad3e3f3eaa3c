/*
 * Lists friends' activity posts in pages of 20 and opens the post that is tapped.
 * initViewsAndEvents wires the views, the refresh listener and the adapter, then autoRefresh
 * requests page 1 after a short delay. Refresh and load-more both go through loadChats, with the
 * page reset to 1 or incremented. Responses update moveList, which the adapter shares, and the
 * empty view ll_null; tapping a row starts GroupArticalActivity with that post's id.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.GroupArtListResponse;
import cn.velrenex.doctor.model.GroupArtListBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.adapter.GroupAllAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 好友的动态
 */
public class FriendMoveActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    private GroupAllAdapter adapter;

    private ListView listView;

    private LinearLayout ll_null;

    private HybRefreshLayout hyb_refresh;

    /**
     * Page number last requested; a value of 1 means the list is replaced rather than extended.
     */
    private int page = 1;

    /**
     * Shared with the adapter, so every change here is followed by notifyDataSetChanged to redraw
     * the list.
     */
    ArrayList<GroupArtListBean> moveList = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        autoRefresh();
    }

    private void initView() {

        ll_null = (LinearLayout) findViewById(R.id.ll_null);

        setTitleVal("好友动态");

        listView = (ListView) findViewById(R.id.move_list);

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

        adapter = new GroupAllAdapter(this, moveList, false);
        listView.setAdapter(adapter);
        // Row clicks go to onItemClick, which looks up the clicked row in moveList by its
        // position.
        listView.setOnItemClickListener(this);

        // The back button in the title layout finishes the activity directly.
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void autoRefresh() {

        final Handler handler = new Handler();
        // Page 1 is requested 200 ms later on the thread that called autoRefresh, not immediately
        // inside initViewsAndEvents.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                loadChats(page);
            }
        }, 200);

    }

    private void loadChats(final int pageIndex) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        paramsMap.put("page", "" + pageIndex);
        paramsMap.put("limit", "20");

        // Load-more is disabled for the duration of the request; only a success with at least 20
        // items enables it again.
        hyb_refresh.setCanLoadMore(false);

        Call<GroupArtListResponse> call = HttpService.getDtrConnent().postDongtai(HttpRetrofitUtil.setAppFlag(paramsMap));

        // Unlike FriendListActivity, true is passed here for every page, not only the first.
        HttpRetrofitUtil.httpResponse(mContext, true, call, GroupArtListResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object) {

                // For page 1, beforeConnect replaces moveList with a non-empty response
                // immediately. It leaves ll_null and the refresh indicator alone, and an empty
                // response keeps the current rows until success handles it.
                if (pageIndex == 1) {

                    GroupArtListResponse response = (GroupArtListResponse) object;

                    ArrayList<GroupArtListBean> mBeanlist = response.getData();

                    if (!BaseUtil.isEmpty(mBeanlist)) {

                        moveList.clear();

                        moveList.addAll(mBeanlist);

                        adapter.notifyDataSetChanged();

                    }
                }

            }

            @Override
            public void success(Object object) {

                hyb_refresh.finishAll();

                GroupArtListResponse response = (GroupArtListResponse) object;

                ArrayList<GroupArtListBean> mBeanlist = response.getData();

                // ll_null is hidden here whenever data arrives, so an empty page 1 shown earlier
                // does not stay visible over the list.
                if (!BaseUtil.isEmpty(mBeanlist)) {

                    ll_null.setVisibility(View.GONE);

                    if (pageIndex == 1) {
                        moveList.clear();
                    }

                    moveList.addAll(mBeanlist);

                    adapter.notifyDataSetChanged();

                    // For example, a page of 20 posts, equal to the limit sent, re-enables
                    // load-more, while a page of 7 leaves it off, so the list ends there.
                    if (response.getData().size() >= 20) {
                        hyb_refresh.setCanLoadMore(true);
                    }

                } else {

                    // An empty later page keeps what is already loaded; only an empty page 1
                    // clears the rows and shows ll_null.
                    if (pageIndex == 1) {
                        moveList.clear();
                        adapter.notifyDataSetChanged();
                        ll_null.setVisibility(View.VISIBLE);
                    }

                }

            }

            @Override
            public void fail(String msg, boolean isData) {

                hyb_refresh.finishAll();

                // A failed first page shows ll_null, and a failed later page hides it; in both
                // cases moveList is left as it was.
                if (pageIndex == 1) {
                    ll_null.setVisibility(View.VISIBLE);
                } else {
                    ll_null.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The guard skips navigation while moveList is empty; otherwise the row at position
        // supplies the id sent as group_articleid.
        if (moveList != null && moveList.size() > 0) {

            Intent _intent = new Intent(this, GroupArticalActivity.class);
            _intent.putExtra("group_articleid", moveList.get(position).getId());
            startActivity(_intent);
        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_move_layout;
    }

    /**
     * 获取切换页面的方式，若无，则返回null
     *
     * @return
     */
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    /**
     * 决定以什么方式切换页面
     *
     * @return
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /**
     * 状态栏透明设置
     *
     * @return
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * 接收EventBus事件
     *
     * @param event
     */
    @Override
    protected void onEventComming(HaoEvent event) {

    }

    /**
     * 是否开启EventBus订阅事件
     *
     * @return
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * 状态栏兼容4.4版本设置
     *
     * @return
     */
    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * 获取加载页面显示View
     *
     * @return
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Reports this screen's resume, and in onPause its pause, to MobclickAgent analytics.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
