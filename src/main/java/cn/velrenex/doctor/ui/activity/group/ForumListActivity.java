/*
 * Shows a paged list of doctor rooms, twenty per request, and opens a tab screen for the tapped
 * room. Every resume triggers a first load; pull to refresh and load more call the same loader
 * with different flags. The flag decides whether page resets or advances and whether the blocking
 * loader shows. It also sets which indicator closes on reply and whether results replace or extend
 * mList. The adapter renders mList, and item clicks index into it.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ForumListFeed;
import cn.velrenex.doctor.model.ForumListBean;
import cn.velrenex.doctor.model.ForumStateBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.UniversalAdapter;
import cn.velrenex.doctor.ui.adapter.UniversalHolder;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class ForumListActivity extends BaseTSwipActivity{

    @Bind(R.id.lv_forum)
    ListView lv_forum;
    @Bind(R.id.refresh_Layout)
    HybRefreshLayout refresh_Layout;
    private UniversalAdapter<ForumListBean> mAdapter;
    /**
     * The adapter holds this same list, so each change to it below is followed by
     * notifyDataSetChanged.
     */
    private List<ForumListBean> mList = new ArrayList<>();
    /**
     * One-based page number: flags 0 and 1 set it to 1, flag 2 increments it, and a failed load
     * more decrements it.
     */
    private int page = 1;

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("在线讲堂");
        mAdapter = new UniversalAdapter<ForumListBean>(mContext, mList, R.layout.item_forum_list) {
            @Override
            public void convert(UniversalHolder holder, ForumListBean mBean, int position) {
                // Derives the row's state label, its background, the people-state text and the
                // text colours from the bean's state value.
                ForumStateBean stateBean = ForumStateBean.init(mBean.getState(),mResources);
                holder.setImageURL(R.id.iv_avatar, mBean.getShow_img())
                        .setText(R.id.tv_title, mBean.getRoom_name())
                        .setText(R.id.tv_content, mBean.getRoom_notice())
                        .setText(R.id.tv_number,  "" + mBean.getOnline_user_count())
                        .setText(R.id.tv_type_left,  stateBean.getForumState())
                        .setBackgroundRes(R.id.tv_type_left,  stateBean.getForumState_bg())
                        .setText(R.id.tv_type_right,  stateBean.getPeopleState())
                        .setTextColor(R.id.tv_type_right,  stateBean.getPeopleStateColor())
                        .setTextColor(R.id.tv_number,  stateBean.getNumberColor());
            }
        };
        lv_forum.setAdapter(mAdapter);
        lv_forum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(mContext,ForumTabActivity.class);
                // The tapped position indexes mList directly; the cast throws if the bean is not
                // Parcelable.
                intent.putExtra(ForumTabActivity.FORUM_INFO,(Parcelable) mList.get(position));
                startActivity(intent);
            }
        });

        refresh_Layout.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onLoadMorefinish() {

            }

            @Override
            public void onRefreshfinish() {

            }

            @Override
            public void onRefresh() {
                // Flag 1 resets to the first page and replaces the list.
                initData(1);
            }

            @Override
            public void onLoadMore() {
                // Flag 2 fetches the next page and appends it.
                initData(2);
            }
        });

    }

    // flag: 0 first load, 1 pull to refresh, 2 load more
    private void initData(final int flag) {
        // Only the first load (flag 0) passes true to httpResponse; refresh and load more rely on
        // the layout's own indicators.
        boolean showLoad = true;
        switch (flag) {
            case 0:
                page = 1;
                break;
            case 1:
                // Offline, the spinner is closed and no request is sent; page is left untouched.
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishRefresh();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                page = 1;
                showLoad = false;
                break;
            case 2:
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishLoadMore();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                // The page is advanced before the request; a failed load more steps it back in
                // fail.
                page++;
                showLoad = false;
                break;
            default:
                showLoad = false;
                break;
        }
        // limit is 20, which is the size success checks to decide whether another page may exist.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "");
        map.put("room_type", "doctor");
        map.put("page", page + "");
        map.put("limit", "20");
        Call<ForumListFeed> forumListFeedCall = HttpService.getAppConnent().postRoomList(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse((Activity) mContext, showLoad, forumListFeedCall, ForumListFeed.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object o) {
                // If the given feed has data, it replaces the list at once. Otherwise the loading
                // view is shown when online, or a no-network view whose click retries with flag 0.
                ForumListFeed feed = (ForumListFeed) o;
                if (feed != null && !BaseUtil.isEmpty(feed.data)){
                    mList.clear();
                    mList.addAll(feed.data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (BaseUtil.isNetWorkConnected(mContext)) {
                        showLoad();
                    } else {
                        showNoNet(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void success(Object o) {
                // The indicator for this flag is closed before the list is touched.
                hideViews(flag);
                // Load more is disabled and re-enabled only for a full page. For example, 20 items
                // enable it, while 13 leave it off. A last page of exactly 20 therefore allows one
                // more request, which returns nothing.
                refresh_Layout.setCanLoadMore(false);
                ForumListFeed feed = (ForumListFeed) o;
                    if (BaseUtil.isNotEmpty(feed.data)) {
                        if (feed.data.size() == 20) {
                            refresh_Layout.setCanLoadMore(true);
                        }
                    } else {
                        // Otherwise data is replaced with an empty list, so the addAll below
                        // always has a list to add.
                        feed.data = new ArrayList<>();
                    }
                    switch (flag) {
                        case 0:
                        // Flags 0 and 1 clear and then fall through into the addAll of case 2; any
                        // other flag leaves the list unchanged.
                        case 1:
                            mList.clear();
                        case 2:
                            mList.addAll(feed.data);
                            break;
                    }
                    mAdapter.notifyDataSetChanged();
                    // With nothing to show, the refresh layout is hidden and an empty message is
                    // displayed; its click handler does nothing.
                    if (BaseUtil.isEmpty(mList)) {
                        refresh_Layout.setVisibility(View.GONE);
                        showEmpty("暂时没有讲堂",new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else {
                        refresh_Layout.setVisibility(View.VISIBLE);
                        hideLoad();
                    }
            }

            @Override
            public void fail(String msg, boolean netError) {
                // On failure the indicator for this flag is closed and a load more page is stepped
                // back; the list keeps what it had.
                if (flag == 2 && page > 1) {
                    page--;
                }
                // For example, a load more that moved page from 2 to 3 and then failed brings it
                // back to 2, so the next attempt requests page 3 again.
                hideViews(flag);
            }
        });
    }

    /**
     * Flag 0 hides the loading view, 1 ends the pull-to-refresh and 2 ends load more; other flags
     * close nothing.
     */
    private void hideViews(int flag) {
        switch (flag) {
            case 0:
                hideLoad();
                break;
            case 1:
                refresh_Layout.finishRefresh();
                break;
            case 2:
                refresh_Layout.finishLoadMore();
                break;
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including a return from the room screen, reloads page 1 and drops any
        // further pages loaded earlier.
        initData(0);
        // Umeng session tracking; this call is paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_forum_list;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        // The refresh layout is the view handed to the base class as the loading target.
        return refresh_Layout;
    }

}
