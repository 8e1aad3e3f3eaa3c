/*
 * Shows a paged, searchable list of meeting articles with pull-to-refresh and load-more.
 * initViewsAndEvents wires the refresh callbacks, and onFirstUserVisible builds the adapter and
 * click handling. Every fetch goes through getData with a flag: 0 for a search, 1 for
 * pull-to-refresh and 2 for load-more. The flag decides whether the page counter resets, whether
 * mList is cleared, and which finishing call hideViews makes. A keyword set while the fragment is
 * hidden is held through needSearch and searched on the next visible callback.
 */
package cn.velrenex.doctor.ui.fragment.study;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.FoundArticleResponse;
import cn.velrenex.doctor.model.FoundArtcie;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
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

/**
 * 发现-会议
 */
public class MeetingFragment extends BaseHaoFragment {

    @Bind(R.id.lv_main)
    ListView lv_main;//主列表
    @Bind(R.id.refresh_Layout)
    HybRefreshLayout refresh_Layout;//刷新控件
    private UniversalAdapter<FoundArtcie> mAdapter;
    private boolean needSearch = false;//是否需要搜索
    private String searchTag = "";//搜索关键字
    private String tab = "bfb7bfb7b508b508";//类别
    /**
     * This is the next page to request. Search and refresh reset it to 1, and each successful
     * response increases it by one.
     */
    private int page = 1;//页码
    private List<FoundArtcie> mList = new ArrayList<>();

    public static MeetingFragment newInstance(){
        return new MeetingFragment();
    }

    /**
     * Runs on first display. It creates the adapter and the item click handler, then calls
     * onUserVisible so that a search queued before this point is carried out.
     */
    @Override
    protected void onFirstUserVisible() {
        //创建adapter
        lv_main.setAdapter(mAdapter = new UniversalAdapter<FoundArtcie>(mContext, mList, R.layout.found_article_item_huiyi) {
            @Override
            public void convert(UniversalHolder holder, FoundArtcie item, int position) {
                // The icon and English-word label show only when attach_type is non-empty, and the
                // label's text is attach_type itself.
                holder.
                        setVisible(R.id.huiyi_ico, !TextUtils.isEmpty(item.getAttach_type())).
                        setVisible(R.id.english_word, !TextUtils.isEmpty(item.getAttach_type())).
                        setText(R.id.english_word, item.getAttach_type()).
                        setText(R.id.article_time_text, item.getArt_datetime()).
                        setText(R.id.article_title_text, item.getArt_title()).
                        setText(R.id.article_from_text, item.getArt_summary()).
                        setImageURL(R.id.article_image, item.getArt_img());
                // has_start picks the status style: 1 is ended, 0 is not started and 2 is in
                // progress. Any other value applies none of these title, status or line settings.
                if (item.getHas_start() == 1) {//已结束
                    holder.setTextColor(R.id.article_title_text, 0xff888888).
                            setText(R.id.start_status, "已结束").
                            setBackgroundRes(R.id.start_status, R.drawable.corners_gary_bg_fill).
                            setBackgroundRes(R.id.yellow_line_found, R.drawable.huiyi_line_grau).
                            setTextColor(R.id.article_time_text, 0xffbbbbbb);
                } else if (item.getHas_start() == 0) {//未开始
                    holder.setTextColor(R.id.article_title_text, 0xff333333).
                            setText(R.id.start_status, "未开始").
                            setBackgroundRes(R.id.start_status, R.drawable.corners_yellow_bg_fill).
                            setBackgroundRes(R.id.yellow_line_found, R.drawable.huiyi_line_yellow).
                            setTextColor(R.id.article_time_text, 0xffe78628);
                } else if (item.getHas_start() == 2) {//进行中
                    holder.setTextColor(R.id.article_title_text, 0xff333333).
                            setText(R.id.start_status, "进行中").
                            setBackgroundRes(R.id.start_status, R.drawable.corners_green_bg_fill).
                            setBackgroundRes(R.id.yellow_line_found, R.drawable.huiyi_line_bule).
                            setTextColor(R.id.article_time_text, 0xff0ac3c5);
                }
            }
        });
        lv_main.setOnItemClickListener((parent, view, position, id) -> {
            FoundArtcie fc = mAdapter.getItem(position);
            if (fc == null){
                return;
            }
            //存储已读记录
            ReadRecordUtil.onRead(mContext, "" + fc.getId());
            mAdapter.notifyDataSetChanged();
            // Opens the detail page, passing the item's link, title, image, attachment fields, its
            // id as a string and a fixed page title under these string keys.
            Intent intent = new Intent(mContext, FoundContentActivity.class);
            intent.putExtra("webUrl", fc.getArt_refer());
            intent.putExtra("contentName", fc.getArt_title());
            intent.putExtra("art_id", "" + fc.getId());
            intent.putExtra("imagurl", fc.getArt_img());
            intent.putExtra("art_attach", fc.getArt_attach());
            intent.putExtra("attach_type", fc.getAttach_type());
            intent.putExtra("attach_count", fc.getAttach_count());
            intent.putExtra("title", "资讯详情");
            startActivity(intent);
        });
        onUserVisible();
    }

    /**
     * Fetches only when a search is pending, so returning to the tab otherwise keeps the current
     * list.
     */
    @Override
    protected void onUserVisible() {
        if (needSearch) {
            //处理需要搜索的情况
            needSearch = false;
            getData(0);
        }
    }

    /**
     * 设置搜索关键字
     *
     * @param searchTag
     */
    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
        // isVisibleToUser comes from the base class. When it is false, the keyword is kept and the
        // fetch waits for onUserVisible.
        if (isVisibleToUser) {//如果可见则直接搜索
            getData(0);
        } else {//如果不可见则标记为待搜索
            needSearch = true;
        }
    }

    /**
     * Flags 0 and 1 show the loading state and restart at page 1, while flag 2 requests the
     * current value of page.
     */
    private void getData(int flag) {
        switch (flag) {
            case 0:
            case 1:
                refresh_Layout.showLoad();
                page = 1;
                break;
            case 2:
                break;
        }
        Map<String, String> map = new HashMap<>();
        map.put("tab", tab);
        map.put("search", searchTag);
        map.put("page", "" + page);
        map.put("limit", "20");
        // Load-more is off while the request runs. It is turned back on only by a success that
        // returns a full page of 20, so a failure leaves it off.
        refresh_Layout.setCanLoadMore(false);
        Call<FoundArticleResponse> call = HttpService.getDtrConnent().postArticleSearch(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, FoundArticleResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object params) {

            }

            @Override
            public void success(Object date) {
                // The counter moves on before the list changes. For example, a refresh that
                // requested page 1 leaves page at 2 for the next load-more.
                page++;
                FoundArticleResponse far = (FoundArticleResponse) date;
                // Empty or missing data is replaced with an empty list, so the size check and
                // addAll below have a list to work on.
                if (BaseUtil.isEmpty(far.data)) {
                    far.data = new ArrayList<>();
                }
                // Returning 20 rows keeps load-more enabled, while 7 rows marks the last page and
                // disables it.
                refresh_Layout.setCanLoadMore(far.data.size() >= 20);
                switch (flag) {
                    case 0:
                    case 1:
                        // There is no break here: search and refresh clear the list and then fall
                        // into case 2, so they replace the contents while load-more only appends.
                        mList.clear();
                    case 2:
                        mList.addAll(far.data);
                        break;
                }
                mAdapter.notifyDataSetChanged();
                hideViews(flag);
            }

            @Override
            public void fail(String msg, boolean isNetError) {
                showToast(msg);
                hideViews(flag);
            }
        });
    }

    /**
     * Search hides the loading view and shows the not-found message if the list is empty. Refresh
     * and load-more only finish their own indicators.
     */
    private void hideViews(int flag) {
        switch (flag) {
            case 0:
                refresh_Layout.hideLoad();
                if (BaseUtil.isEmpty(mList)) {
                    refresh_Layout.showEmpty("什么都没有找到。。。",null);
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

    /*************************** 生命周期方法 ****************************************/
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_only_list_refresh;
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent eventCenter) {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
