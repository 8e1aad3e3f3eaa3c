/*
 * Shows keyword search results for group posts as a paged list with pull-to-refresh and load-more.
 * searchData and a pull-down both request page 1 and replace the list, while a pull-up requests
 * the next page and appends to it. Every request goes through getData, which keeps a busy flag and
 * an increasing request id so that load-more cannot overlap another request and only the newest
 * reply is applied. Tapping a row opens the post only when a stored status is 1; statuses 0 and 2
 * open other screens.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.GroupArtListResponse;
import cn.velrenex.doctor.model.GroupArtListBean;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.ui.adapter.GroupAllAdapter;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 职能：搜索界面
 */
public class GroupSearchFragment extends BaseHaoFragment {

    @Bind(R.id.hyb_refresh)
    HybRefreshLayout hyb_refresh;
    @Bind(R.id.lv_main)
    ListView lv_main;
    /**
     * Built over mList itself, so every change to mList must be followed by notifyDataSetChanged.
     */
    private GroupAllAdapter mAdapter;
    /*
    * 当前页码
    * */
    private int page = 0;
    private ArrayList<GroupArtListBean> mList = new ArrayList<GroupArtListBean>();//动态列表对象
    private String searchString = "";//搜索关键字
    private boolean searching = false;//正在搜索中
    /**
     * Incremented once per sent request; a reply whose captured id differs from it is discarded.
     */
    private int requestId = 0;

    public static GroupSearchFragment newInstance() {
        GroupSearchFragment fragment = new GroupSearchFragment();

        return fragment;
    }

    /*
        * 返回置顶
        * */
    public void scrollTop() {
        // The view is null before binding and after unbind, so the call is skipped then.
        if (lv_main != null)
            lv_main.setSelection(0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_group_child;
    }

    @Override
    protected void onEventComming(HaoEvent eventCenter) {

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
        // Pull-down maps to getData(1), a full reload, and pull-up maps to getData(2), the next
        // page.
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
            public void onLoadMorefinish() {
            }

            @Override
            public void onRefreshfinish() {
            }
        });
        mAdapter = new GroupAllAdapter(getActivity(), mList, false);
        lv_main.setAdapter(mAdapter);
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the default of -1, or any value other than 0, 1 or 2, a tap does nothing.
                int status = PreferenceUtilsUserInfo.getInt(getActivity(), "isVaild", -1);
                if (status == 1) {
                    // Guards against a tap landing after the list has been cleared, for example by
                    // a failed request.
                    if (position >= 0 && !BaseUtil.isEmpty(mList) && mList.size() > position) {
                        Intent intent = new Intent(getActivity(), GroupArticalActivity.class);
                        intent.putExtra("group_articleid", mList.get(position).getId());
                        startActivity(intent);
                    }
                }else if(status == 0){
                    startActivity(new Intent(getActivity(), AuthActivity.class));
                }else if(status == 2){
                    startActivity(new Intent(getActivity(), CheckingActivity.class));
                }
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * 清除mList搜索结果列表数据
     */
    public void clearData() {
        // Only the shown rows are removed; the page number and the keyword stay as they were.
        mList.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 开始搜索群组信息
     *
     * @param searchString 关键字
     */
    public void searchData(String searchString) {
        // Always starts again from page 1 with the new keyword, even while a search is running.
        this.searchString = searchString;
        getData(1);
    }

    @Override
    protected void onUserInvisible() {
    }


    /*
    api:
    搜索
参数：
search：关键字
type：资料类型，topic为帖子
    * */
    private void getData(final int type) {
        //加锁，防止重复搜索
        if (searching && type != 1) {
            // A dropped load-more returns before page++, so the page number is not advanced for
            // it.
            return;
        }
        // Set before any request is sent and cleared only in success or fail, so a load-more that
        // arrives while a request is in flight is dropped, not queued. A refresh is always sent,
        // and the answer to any earlier request is then ignored.
        searching = true;
        // Captured as final so that both callbacks can compare it with the latest id.
        final int id = ++requestId;
        switch (type) {
            case 1:
                // For example, after a refresh page is 1, and two load-mores then request pages 2
                // and 3.
                page = 1;
                break;
            case 2:
                page++;
                break;
        }

        Map<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        map.put("search", searchString);
        map.put("type", "topic");
        map.put("page", page + "");
        // The size of 20 matches the check in success: a full page of 20 enables load-more, while
        // 19 or fewer ends paging.
        map.put("limit", "20");
        Call<GroupArtListResponse> call = HttpService.getDtrConnent().postGroupTocSearch(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, call, GroupArtListResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object t) {
                // A newer request has been sent since this one, so this reply is stale and is
                // dropped without touching the list or the flag.
                if (id != requestId) return;
                hyb_refresh.finishAll();
                // Disabled first and re-enabled below only for a full page, so an empty or short
                // page always ends paging.
                hyb_refresh.setCanLoadMore(false);
                GroupArtListResponse response = (GroupArtListResponse) t;
                if (BaseUtil.isEmpty(response.getData())) {
                    showToast("没有找到符合条件的帖子");
                    // The empty list lets the addAll below run unchanged after the toast.
                    response.setData(new ArrayList<GroupArtListBean>());
                } else if (response.getData().size() >= 20)
                    hyb_refresh.setCanLoadMore(true);
                // A refresh replaces the old results, while a load-more keeps them and appends.
                if (type == 1)
                    mList.clear();
                mList.addAll(response.getData());
                mAdapter.notifyDataSetChanged();
                searching = false;
            }

            @Override
            public void beforeConnect(Object m) {

            }

            @Override
            public void fail(String msg, boolean isRequest) {
                if (id != requestId) return;
                hyb_refresh.setCanLoadMore(false);
                hyb_refresh.finishAll();
                // The list is emptied on any failure, including a failed load-more, so earlier
                // pages disappear too.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                // Without this reset every later load-more would be blocked for as long as the
                // fragment lives.
                searching = false;
            }
        });
    }
}
