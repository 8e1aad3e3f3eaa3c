/*
 * Shows user search results in a pull-to-refresh list. A keyword from searchData, a pull-down or a
 * pull-up all go through getData, which posts a paged search request and, on the answer, fills the
 * shared mList that the FriendListAdapter displays. The page number, the current keyword and a
 * request counter persist between calls, so a refresh restarts at page 1 and replaces the list
 * while a load-more appends. searchData and clearData use the adapter and refresh layout set up in
 * initViewsAndEvents, so that method must have run first.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.FriendListResponse;
import cn.velrenex.doctor.model.FriendListBean;
import cn.velrenex.doctor.ui.adapter.FriendListAdapter;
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
import java.util.Map;

import retrofit2.Call;

/**
 * 用户列表
 */

public class UserSearchFragment extends BaseHaoFragment {
    /**
     * Package-private so the generated binder can assign it; it is null before binding and again
     * after unbind.
     */
    @Bind(R.id.lv_main)
    ListView lv_main;

    @Bind(R.id.hyb_refresh)
    HybRefreshLayout hyb_refresh;


    private FriendListAdapter mAdapter;

    /**
     * Stays 0 until the first request, is set to 1 by a refresh and raised by one for each
     * load-more, and is sent as the "page" parameter.
     */
    private int page = 0;

    /**
     * Shared by reference with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private ArrayList<FriendListBean> mList = new ArrayList<>();

    public static UserSearchFragment newInstance() {
        return new UserSearchFragment();
    }

    public void scrollTop() {
        // lv_main is null outside the bound period, so this call does nothing then.
        if (lv_main != null) {
            lv_main.setSelection(0);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_group_child;
    }

    @Override
    protected void initViewsAndEvents() {
        // A pull-down maps to getData type 1 (restart at page 1) and a pull-up to type 2 (next
        // page).
        hyb_refresh.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onRefresh() {
                getData(1);
            }

            @Override
            public void onLoadMore() {
                getData(2);
            }

            @Override
            public void onRefreshfinish() {

            }

            @Override
            public void onLoadMorefinish() {

            }
        });
        mAdapter = new FriendListAdapter(getActivity(), mList, mHandler);
        lv_main.setAdapter(mAdapter);

    }

    /**
     * Only empties the list; searchString and page keep their values.
     */
    public void clearData() {
        mList.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 显示主页面 选完关键词后 通知fragment进行搜索
     */
    public void searchData(String searchStr) {
        // Stored so that later load-more requests reuse the same keyword.
        this.searchString = searchStr;
        getData(1);
    }

    private String searchString = "";

    /**
     * Guards against overlapping requests. It is set back to false only in success or fail, so a
     * request that never calls back blocks every later load-more.
     */
    private boolean searching = false;

    /**
     * Raised once for every request sent; each callback keeps its own id and acts only if it still
     * matches.
     */
    private int requestId = 0;

    /**
     * 1下拉刷新 2上拉加载
     * 获取数据
     */
    private void getData(final int type) {
        // A load-more made while a request is running is dropped. A refresh is always sent, and
        // the answer to any earlier request is then ignored.
        if (searching && type != 1) return;
        searching = true;
        // Example: a load-more is sent as id 2, then a refresh as id 3; when the answer for id 2
        // arrives, 2 != 3, so it is dropped.
        final int id = ++requestId;
        // Any type other than 1 or 2 sends the request with page unchanged.
        switch (type) {
            case 1:
                page = 1;
                break;
            case 2:
                page++;
                break;
        }
        Map<String, String> pramsMap = new HashMap<>();
        pramsMap.put("access_token", GlobalConstant.ACCESS_TOKEN);
        pramsMap.put("search", searchString);
        pramsMap.put("type", "user");
        pramsMap.put("page", page + "");
        // The page size of 20 matches the threshold in success that turns load-more back on.
        pramsMap.put("limit", "20");


        Call<FriendListResponse> call = HttpService.getDtrConnent().postTopicSearch(HttpRetrofitUtil.setAppFlag(pramsMap));
        HttpRetrofitUtil.httpResponse(mContext, false, call, FriendListResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object resposeData) {

            }

            @Override
            public void success(Object resposeData) {
                if (id != requestId) return;
                hyb_refresh.finishAll();
                // Load-more is switched off first and enabled again only for a full page: 20 items
                // allow another pull-up, 7 do not.
                hyb_refresh.setCanLoadMore(false);
                FriendListResponse response = (FriendListResponse) resposeData;
                if (BaseUtil.isEmpty(response.getData())) {
                    showToast("没有找到符合条件的用户");
                    // Replacing the data with an empty list lets the code below run unchanged;
                    // after a refresh this leaves the list empty.
                    response.setData(new ArrayList<FriendListBean>());
                } else if (response.getData().size() >= 20) {
                    hyb_refresh.setCanLoadMore(true);
                }
                // A refresh replaces the list, while a load-more appends to it.
                if (type == 1) mList.clear();
                mList.addAll(response.getData());
                mAdapter.notifyDataSetChanged();
                searching = false;
            }

            @Override
            public void fail(String msg, boolean isCache) {
                // A failed request leaves the list as it was and only ends the indicators and the
                // busy flag.
                if (id != requestId) return;
                hyb_refresh.setCanLoadMore(false);
                hyb_refresh.finishAll();
                searching = false;
            }
        });
    }

    /**
     * Handed to the adapter in initViewsAndEvents; a message with what SHOW_DIALOG or HIDE_DIALOG
     * shows or hides the dialog, and any other value is ignored but still returns true as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    showDialog();
                    break;

                case HIDE_DIALOG:
                    hideDialog();
                    break;

                default:
                    break;
            }
            return true;
        }

    });

    /**
     * Message codes read by mHandler.
     */
    public static final int SHOW_DIALOG = 1;
    public static final int HIDE_DIALOG = 2;


    @Override
    protected void onEventComming(HaoEvent event) {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

}
