/*
 * Shows a searchable, paged video list inside a pull-to-refresh layout. The adapter and row clicks
 * are set up only on first visibility. getData fetches 20 items per request, driven by a flag: 0
 * for a new search, 1 for pull-to-refresh, 2 for load-more. Flags 0 and 1 reset page to 1 and
 * clear mList on success, while flag 2 appends to it. hideViews then ends the loading state that
 * matches the flag. setSearchTag uses needSearch to postpone a search until the fragment becomes
 * visible.
 */
package cn.velrenex.doctor.ui.fragment.study;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.VideoResponse;
import cn.velrenex.doctor.model.VideoBean;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import cn.velrenex.doctor.ui.adapter.UniversalAdapter;
import cn.velrenex.doctor.ui.adapter.UniversalHolder;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.ReadRecordUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class VideoFragment extends BaseHaoFragment {

    @Bind(R.id.lv_main)                ListView           lv_main;
    @Bind(R.id.refresh_Layout)         HybRefreshLayout   refresh_Layout;
    /**
     * Assigned in onFirstUserVisible and backed directly by mList, so changes to mList show up
     * after notifyDataSetChanged.
     */
    private UniversalAdapter<VideoBean> mAdapter;
    /**
     * Set when a search tag arrives while the fragment is hidden. It is consumed and reset once in
     * onUserVisible.
     */
    private boolean needSearch = false;
    private String searchTag = "";
    private String tab = "video";
    /**
     * The next page to request. It is reset to 1 for flags 0 and 1 and incremented after each
     * success. For example, a refresh loads page 1 and leaves page at 2, and a load-more then
     * fetches page 2 and leaves page at 3.
     */
    private int page = 1;
    /**
     * Shared with the adapter and changed only in getData's success callback.
     */
    private List<VideoBean> mList = new ArrayList<>();

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_only_list_refresh;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        // Pull-to-refresh reloads from page 1; load-more fetches the next page.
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
            public void onLoadMorefinish() {

            }

            @Override
            public void onRefreshfinish() {

            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        lv_main.setAdapter(mAdapter = new UniversalAdapter<VideoBean>(mContext, mList, R.layout.item_study_video) {
            @Override
            public void convert(UniversalHolder holder, VideoBean video, int position) {
                // Rows already recorded by ReadRecordUtil are drawn in the lighter notes color.
                // The click handler's onRead and notifyDataSetChanged make a tapped row change
                // color.
                int resId = ReadRecordUtil.isReaded(mContext, video.getId() + "") ?
                        R.color.light_notes_color : R.color.font_black;
                holder.setText(R.id.tv_title, video.getTitle())
                        .setTextColor(R.id.tv_title, mResources.getColor(resId))
                        .setText(R.id.tv_content, video.getBrief())
                        .setText(R.id.tv_time, video.getTimeout())
                        .setImageURL(R.id.iv_image, video.getSmart_img());
            }
        });
        lv_main.setOnItemClickListener((adapterView, view, i, l) -> {
            VideoBean video = mAdapter.getItem(i);
            if (video == null) {
                return;
            }

            // 已读标记
            ReadRecordUtil.onRead(mContext, video.getId() + "");
            mAdapter.notifyDataSetChanged();

            Intent intent = new Intent(getActivity(), BaseH5Activity.class);
            intent.putExtra(BaseH5Activity.BUNDLE_URL, video.getPath());
            startActivity(intent);
        });
        // Runs a search that was postponed while the fragment was hidden. If none is pending,
        // nothing loads on first visibility.
        onUserVisible();
    }


    @Override
    protected void onUserVisible() {
        if (needSearch) {
            needSearch = false;
            getData(0);
        }
    }

    /**
     * When the fragment is visible, the search starts at once with flag 0. Otherwise only the
     * latest tag is kept, and one request runs when the fragment becomes visible.
     */
    public void setSearchTag(String mSearchTag) {
        this.searchTag = mSearchTag;
        if (isVisibleToUser) {
            getData(0);
        } else {
            needSearch = true;
        }
    }

    /**
     * Only flags 0 and 1 show the full loading view and reset page. Flag 2 keeps the current page
     * so load-more fetches the next one.
     */
    private void getData(int flag) {
        switch (flag) {
            case 0:
            case 1:
                refresh_Layout.showLoad();
                page = 1;
                break;
        }
        Map<String,String> map = new HashMap<>();
        map.put("tab", tab);
        map.put("search", searchTag);
        map.put("page", "" + page);
        map.put("limit", "20");
        // Load-more is turned off while a request is running, so a second load-more cannot start.
        // success turns it on again only after a full page.
        refresh_Layout.setCanLoadMore(false);

        Call<VideoResponse> call = HttpService.getDtrConnent().postArticleSearchVideo(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call,VideoResponse.class, new RetrofItResponse(){
            @Override
            public void success(Object t) {
                // page moves forward only on success, so a failed load-more retries the same page
                // next time.
                page ++;
                VideoResponse response = (VideoResponse)t;
                if (BaseUtil.isEmpty(response.data)){
                    response.data = new ArrayList<VideoBean>();
                }
                // A full page of 20 turns load-more on. For example, 20 items enable it and 7
                // items disable it.
                refresh_Layout.setCanLoadMore(response.data.size() >= 20);
                switch (flag) {
                    case 0:
                    case 1:
                        mList.clear();
                        // fall through: after clearing, append the new page
                    case 2:
                        mList.addAll(response.data);
                        break;
                }
                mAdapter.notifyDataSetChanged();
                hideViews(flag);
            }

            @Override
            public void fail(String message, boolean requestSuccess) {
                showToast(message);
                // A failure still ends the matching loading state, so the spinner does not stay
                // up, and mList is left unchanged.
                hideViews(flag);
            }

            @Override
            public void beforeConnect(Object t) {

            }
        });
    }

    /**
     * Flag 0 hides the full loading view and shows the empty message if the list is empty. Flags 1
     * and 2 finish their pull gestures without checking for an empty list.
     */
    private void hideViews(int flag) {
        switch (flag) {
            case 0:
                refresh_Layout.hideLoad();
                if (BaseUtil.isEmpty(mList)) {
                    refresh_Layout.showEmpty("什么都没有找到。。。", null);
                }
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
    protected void onUserInvisible() {

    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }
}
