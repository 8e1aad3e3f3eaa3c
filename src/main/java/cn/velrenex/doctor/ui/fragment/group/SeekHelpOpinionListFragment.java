/*
 * Shows a paged list of opinion titles for one category, tagId, inside a pull-to-refresh layout.
 * initViewsAndEvents restores tagId from the arguments, sets up the adapter, row clicks and
 * refresh callbacks, and then starts the first load. Every load goes through getData. Its flag (0
 * first load, 1 refresh, 2 load-more) decides the page number, whether cached data may be used,
 * and how success and failure update mList. hideViews then settles the layout for that flag.
 * mList, page and mAdapter are shared by all these callbacks, and a tapped row opens
 * SeekHelpOpinionActivity with that entry's id.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.OpinionListResponse;
import cn.velrenex.doctor.model.OpinionBean;
import cn.velrenex.doctor.ui.activity.group.SeekHelpOpinionActivity;
import cn.velrenex.doctor.ui.adapter.UniversalAdapter;
import cn.velrenex.doctor.ui.adapter.UniversalHolder;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class SeekHelpOpinionListFragment extends BaseHaoFragment {

    @Bind(R.id.lv_main)
    ListView lv_main;
    @Bind(R.id.refresh_Layout)
    HybRefreshLayout refresh_Layout;

    UniversalAdapter<OpinionBean> mAdapter;
    List<OpinionBean> mList = new ArrayList<>();
    /**
     * Page number sent to the server. getData sets it to 1 for a first load or a refresh and
     * raises it by one for a load-more; the fail paths of a load-more lower it again.
     */
    int page = 1;
    /**
     * Becomes true once any request ends, whether in success or in fail; nothing here sets it back
     * to false.
     */
    public boolean initFinish = false;
    /**
     * Category id, sent as category_id and passed as the cache tag; it stays an empty string until
     * newInstance or the arguments supply one.
     */
    private String tagId = "";

    /**
     * Stores the id both on the instance and in the arguments bundle, so initViewsAndEvents can
     * read it back from the arguments when the fragment is created again from them.
     */
    public static SeekHelpOpinionListFragment newInstance(String id) {
        SeekHelpOpinionListFragment fragment = new SeekHelpOpinionListFragment();
        fragment.tagId = id;
        Bundle args = new Bundle();
        args.putString("tagId", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        if (getArguments() != null) {
            // The current field value is the default, so a bundle without the key keeps whatever
            // tagId already holds.
            tagId = getArguments().getString("tagId", tagId);
        }
        // The adapter reads mList directly, so every change to mList must be followed by
        // notifyDataSetChanged; each row shows only its bean's title.
        lv_main.setAdapter(mAdapter = new UniversalAdapter<OpinionBean>(mContext, mList, R.layout.item_opinion) {
            @Override
            public void convert(UniversalHolder holder, OpinionBean t, int position) {
                holder.setText(R.id.tv_name, t.getTitle());
            }
        });

        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores any position that mList has no element for, and any null entry, before
                // opening the detail screen.
                if (position >= mList.size()) {
                    return;
                }
                OpinionBean bean = mList.get(position);
                if (bean == null) {
                    return;
                }
                // Opens the opinion screen for the tapped entry, passing its id and IS_SELECT set
                // to true.
                Intent intent = new Intent(mContext, SeekHelpOpinionActivity.class);
                intent.putExtra(SeekHelpOpinionActivity.TREAT_ID, bean.getId());
                intent.putExtra(SeekHelpOpinionActivity.IS_SELECT, true);
                startActivity(intent);
            }
        });

        // A pull-to-refresh asks for page 1 again (flag 1) and load-more asks for the next page
        // (flag 2); the two finish callbacks do nothing here.
        refresh_Layout.setLayoutRefreshListener(new LayoutRefreshListener() {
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
                //下拉刷新完成
            }

            @Override
            public void onLoadMorefinish() {
                //加载更多完成
            }
        });

        // Flag 0 starts the first load, the only one for which isCache is set.
        getData(0);
    }

    /**
     * Refresh and load-more check the network first. When it is down they stop their spinner, show
     * a toast and send nothing, so page is left as it was. Any flag outside 0 to 2 keeps the
     * current page.
     */
    final void getData(final int flag) {
        boolean isCache = false;
        switch (flag) {
            case 0:
                page = 1;
                isCache = true;
                break;
            case 1:
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishRefresh();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                page = 1;
                break;
            case 2:
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishLoadMore();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                // Example: after pages 1 and 2 have loaded, page is 2, so a load-more asks for
                // page 3; if that load fails, page is put back to 2.
                page++;
                break;
        }
        // Request fields are the doctor id from the stored user info (empty if none), the
        // category, the page, and a page size of 20, which success compares against to decide
        // whether more pages may exist.
        Map<String, String> map = new HashMap<>();
        map.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        map.put("category_id", tagId);
        map.put("page", page + "");
        map.put("limit", "20");

        Call<OpinionListResponse> call = HttpService.getAppConnent().postTreatList(HttpRetrofitUtil.setAppFlag(map));
        // tagId is passed as the cache tag, and isCache is true only for flag 0.
        HttpRetrofitUtil.httpResponseCacheTag(mContext, isCache, tagId, call, OpinionListResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object ret) {
                OpinionListResponse response = (OpinionListResponse) ret;
                if (response == null || BaseUtil.isEmpty(response.data)) {
                    if (BaseUtil.isNetWorkConnected(mContext)) {
                        refresh_Layout.showLoad();
                    } else {
                        refresh_Layout.showNoNet(view -> getData(0));
                    }
                } else {
                    mList.clear();
                    mList.addAll(response.data);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void success(Object ret) {
                initFinish = true;
                // Load-more is switched off first and back on only when a full page of 20 came
                // back. Example: page 1 with 20 rows allows another load-more, while page 2 with 7
                // rows ends paging.
                refresh_Layout.setCanLoadMore(false);
                OpinionListResponse response = (OpinionListResponse) ret;
                if (BaseUtil.isEmpty(response.data)) {
                    // A missing or empty data list is swapped for an empty one so the size check
                    // and addAll below can run.
                    response.data = new ArrayList<OpinionBean>();
                }
                if (response.data.size() == 20) {
                    refresh_Layout.setCanLoadMore(true);
                }
                // Flags 0 and 1 fall through after clearing, so they replace mList with this page;
                // flag 2 only appends this page after the rows already loaded.
                switch (flag) {
                    case 0:
                    case 1:
                        mList.clear();
                    case 2:
                        mList.addAll(response.data);
                        break;
                }
                mAdapter.notifyDataSetChanged();
                // For 1 or 2 this ends the spinner; for 0 it shows an empty view when nothing was
                // loaded.
                hideViews(flag);
            }

            @Override
            public void fail(String message, boolean isNetSuccess) {
                initFinish = true;
                // The flag is true for a network error (see RetrofItResponse). Any other failure
                // leaves the list as it is; the refresh or load-more spinner is stopped and a
                // failed load-more keeps its page for a retry.
                if (!isNetSuccess) {
                    if (flag == 2) {
                        page--;
                    }
                    if (flag == 1 || flag == 2) {
                        hideViews(flag);
                    }
                    return;
                }
                switch (flag) {
                    case 1:
                        // A failed refresh stops its spinner, then shows the error view as a
                        // failed first load does.
                        refresh_Layout.finishRefresh();
                    case 0:
                        refresh_Layout.showEmpty("出错咯.....点击刷新试试?", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData(0);
                            }
                        });
                        break;
                    // A failed load-more keeps the loaded rows, stops its spinner, shows a toast
                    // and steps page back, so the next load-more asks for the same page again.
                    case 2:
                        refresh_Layout.finishLoadMore();
                        showToast("连接错误");
                        page--;
                        break;
                }
            }
        });
    }


    /**
     * Settles the layout once a load has finished. Flag 0 shows an empty view when mList has no
     * rows (a tap reloads) and otherwise hides the loading view. Flags 1 and 2 stop their
     * spinners, 3 closes a dialog, and any other flag does nothing.
     */
    final void hideViews(final int flag) {
        switch (flag) {
            case 0:
                if (BaseUtil.isEmpty(mList)) {
                    refresh_Layout.showEmpty("暂无相关意见", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData(0);
                        }
                    });
                } else {
                    refresh_Layout.hideLoad();
                }
                break;
            case 1:
                refresh_Layout.finishRefresh();
                break;
            case 2:
                refresh_Layout.finishLoadMore();
                break;
            case 3:
                hideDialog();
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // This fragment does not register for events, so onEventComming stays empty.
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected View getLoadingTargetView() {
        // Returns no target; the loading, empty and no-network views for this list come from
        // refresh_Layout instead.
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        // The binder requires views with the ids lv_main and refresh_Layout, so this layout must
        // provide both.
        return R.layout.layout_only_list_refresh;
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
    public void onDestroyView() {
        // Only calls the base class; nothing else is released here.
        super.onDestroyView();
    }
}
