/*
 * Shows one paged list of group articles, filtered by a tab value and an optional group id given
 * to newInstance. initViewsAndEvents sets up the adapter, item taps and refresh callbacks, then
 * calls getData(0). Pull-to-refresh calls getData(1) and load-more calls getData(2). getData
 * builds the request from the shared page counter and fills mList, which the adapter displays. An
 * item tap opens the article only when the stored verification state is 1.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
 * 圈子类型列表
 */
public class GroupChildFragment extends BaseHaoFragment {

    // -----------------------------Parameter----------------------------------------
    private String groupType = "";

    /**
     * When this is empty there is no group filter, and getData leaves quanzi_id out of the
     * request.
     */
    private String groupId = "";

    /**
     * Current 1-based page: getData resets it to 1 for the initial load and for refresh, and
     * increments it for load-more.
     */
    private int page = 0;

    /**
     * Backing list for mAdapter, mutated in place and never reassigned; every change is followed
     * by notifyDataSetChanged.
     */
    private ArrayList<GroupArtListBean> mList = new ArrayList<>();

    private GroupAllAdapter mAdapter;
    // =========================== ============ChildWidget ==========================

    @Bind(R.id.lv_main)
    ListView lv_main;

    @Bind(R.id.hyb_refresh)
    HybRefreshLayout hyb_refresh;

    /**
     * Null or empty arguments are stored as empty strings, so getData can concatenate and send
     * them without null checks.
     */
    public static GroupChildFragment newInstance(String groupType, String groupId) {

        GroupChildFragment mFragment = new GroupChildFragment();

        mFragment.groupType = TextUtils.isEmpty(groupType) ? "" : groupType;
        mFragment.groupId = TextUtils.isEmpty(groupId) ? "" : groupId;

        return mFragment;
    }

    // 滑到顶部
    public void scrollTop() {
        // lv_main is null before the view binder runs and after unbind, so a call at those times
        // does nothing.
        if (lv_main != null) {
            lv_main.setSelection(0);
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_group_child;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {
    }

    @Override
    protected void initViewsAndEvents() {

        hyb_refresh.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onRefreshfinish() {

            }

            @Override
            public void onLoadMorefinish() {

            }

            @Override
            public void onRefresh() {
                getData(1);
            }

            @Override
            public void onLoadMore() {
                getData(2);
            }
        });

        // 初始化适配器
        mAdapter = new GroupAllAdapter(getActivity(), mList, !"jing".equals(groupType));
        lv_main.setAdapter(mAdapter);

        lv_main.setOnItemClickListener((parent, view, position, id) -> {

            // The state defaults to -1 when nothing is stored; -1 or any value other than 0, 1 and
            // 2 makes the tap do nothing.
            int validState = PreferenceUtilsUserInfo.getInt(getActivity(), "isVaild", -1);

            if (validState == 1) {

                // Guards against a position outside mList, for example position 20 when only 20
                // items (0 to 19) are loaded.
                if (position >= 0 && !BaseUtil.isEmpty(mList) && mList.size() > position) {
                    Intent articleIntent = new Intent(getActivity(), GroupArticalActivity.class);
                    articleIntent.putExtra("group_articleid", mList.get(position).getId());
                    startActivity(articleIntent);
                }

            } else if (validState == 0) {
                startActivity(new Intent(getActivity(), AuthActivity.class));
            } else if (validState == 2) {
                startActivity(new Intent(getActivity(), CheckingActivity.class));
            }
        });

        // Initial load: page 1, with the cache flag set.
        getData(0);
    }


    /**
     * @param Type 0:初次加载     1：下拉刷新       2：加载更多
     */
    private void getData(final int Type) {

        // Only Type 0 passes true as the cache flag to httpResponseCacheTag; refresh and load-more
        // pass false.
        boolean isCache = false;

        switch (Type) {
            case 0:

                // There is no break here, so case 0 falls through to case 1 and the first load
                // also resets page to 1.
                isCache = true;

            case 1:

                page = 1;

                break;

            case 2:

                // Load-more advances from the last page, e.g. page 1 becomes 2 for the second
                // batch of 20. Any other Type value leaves page unchanged.
                page++;

                break;
        }

        Map<String, String> map = new HashMap<>();
        map.put("tab", groupType);
        if (!TextUtils.isEmpty(groupId)) {
            map.put("quanzi_id", groupId);
        }
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("page", page + "");
        // Page size; success compares the number of returned items with 20 to decide whether
        // further pages may exist.
        map.put("limit", "20");

        Call<GroupArtListResponse> fCall = HttpService.getDtrConnent().postTopics(HttpRetrofitUtil.setAppFlag(map));

        // The cache key joins the group id and the tab, e.g. id "12" and tab "new" give "12new";
        // with no id it is just the tab.
        HttpRetrofitUtil.httpResponseCacheTag(mContext, isCache, (!TextUtils.isEmpty(groupId) ? groupId : "") + groupType, fCall, GroupArtListResponse.class, new RetrofItResponse() {

            @Override
            public void beforeConnect(Object object) {
                // A non-empty response here replaces mList wholesale; an empty one leaves the
                // current list as it is.
                GroupArtListResponse option = (GroupArtListResponse) object;
                if (BaseUtil.isNotEmpty(option.getData())) {
                    mList.clear();
                    mList.addAll(option.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void success(Object event) {

                hyb_refresh.finishAll();

                // Load-more is switched off first and switched back on only for a full page, so an
                // empty or short page ends paging.
                hyb_refresh.setCanLoadMore(false);

                GroupArtListResponse bean = (GroupArtListResponse) event;

                // An empty result leaves mList untouched, so a refresh that returns nothing keeps
                // the old items on screen.
                if (BaseUtil.isNotEmpty(bean.getData())) {

                    switch (Type) {

                        case 0:
                        case 1:

                            // The initial load and refresh replace the list, while load-more (Type
                            // 2) keeps it and appends.
                            mList.clear();

                            break;
                    }

                    // A full page suggests that more may follow: 20 items turn load-more on, and
                    // 13 items leave it off.
                    if (bean.getData().size() >= 20) {

                        hyb_refresh.setCanLoadMore(true);

                    }

                    mList.addAll(bean.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String msg, boolean isSocketError) {
                // After a failure, load-more stays off until a later success brings a full page.
                hyb_refresh.setCanLoadMore(false);

                hyb_refresh.finishAll();
            }
        });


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
    protected View getLoadingTargetView() {
        return null;
    }
}
