/*
 * Shows a paged, searchable list of news articles; tapping one marks it read and opens
 * FoundContentActivity with the article's link, title, id, image and attachment details.
 * Pull-to-refresh, load-more and setSearchTag all call getData, whose flag (0 search, 1 refresh, 2
 * load more) decides whether page and mList restart; hideViews then closes the matching indicator.
 * A search set while the fragment is hidden waits in needSearch until it is visible again.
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
 * 学习-资讯
 */

public class InformationFragment extends BaseHaoFragment {

    /**
     * Assigned by the companion view binder and nulled by its unbind, so these fields are valid
     * only while bound.
     */
    @Bind(R.id.lv_main)
    ListView lv_main;
    @Bind(R.id.refresh_Layout)
    HybRefreshLayout refresh_Layout;
    private UniversalAdapter<FoundArtcie> mAdapter;

    /**
     * Records a search term set while hidden, so that onUserVisible can run it later.
     */
    private boolean needSearch = false;
    private String searchTag = "";
    private String tab = "c70dc70da539a539";
    /**
     * Next page to request; a search or refresh sets it to 1, and each success adds one, so after
     * a refresh the first load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Rows backing the adapter; replaced on search or refresh, extended on load-more.
     */
    private List<FoundArtcie> mList = new ArrayList<>();

    public static InformationFragment newInstance() {
        return new InformationFragment();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_only_list_refresh;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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

        lv_main.setAdapter(mAdapter = new UniversalAdapter<FoundArtcie>(mContext, mList, R.layout.found_article_item) {
            @Override
            public void convert(UniversalHolder holder, FoundArtcie artcie, int position) {
                // Articles without a timestamp show an empty time rather than being converted.
                String time = TextUtils.isEmpty(artcie.getArt_datetime()) ? "" : BaseUtil.getHYYMMDDHHMM(BaseUtil.yymmddThhToLong(artcie.getArt_datetime()));
                int colorRes = ReadRecordUtil.isReaded(mContext, artcie.getId() + "") ? R.color.light_notes_color : R.color.font_black;
                // english_word appears only for articles with no attachment; new_bar only when
                // isnew equals 1.
                holder.setVisible(R.id.english_word, TextUtils.isEmpty(artcie.getArt_attach()))
                        .setText(R.id.article_time_text, time)
                        .setVisible(R.id.new_bar, artcie.getIsnew() == 1)
                        .setTextColor(R.id.article_title_text, mResources.getColor(colorRes))
                        .setText(R.id.article_title_text, artcie.getArt_title())
                        .setText(R.id.article_from_text, artcie.getArt_summary())
                        .setImageURL(R.id.article_image, artcie.getArt_img());
            }
        });

        lv_main.setOnItemClickListener((parent, view, position, id) -> {
            FoundArtcie item = mAdapter.getItem(position);
            // A null item from getItem ends the click without opening anything.
            if (item == null) {
                return;
            }
            // The read mark is stored before the adapter refresh so the title redraws in the read
            // colour.
            ReadRecordUtil.onRead(mContext, item.getId() + "");
            mAdapter.notifyDataSetChanged();
            // The attachment count and type travel with the link so the detail screen has them
            // without another request.
            Intent intent = new Intent(mContext, FoundContentActivity.class);
            intent.putExtra("webUrl", item.getArt_refer());
            intent.putExtra("contentName", item.getArt_title());
            intent.putExtra("art_id", item.getId() + "");  //文章ID
            intent.putExtra("imagurl", item.getArt_img());
            intent.putExtra("art_attach", item.getArt_attach());
            intent.putExtra("attach_type", item.getAttach_type());
            intent.putExtra("attach_count", item.getAttach_count());
            intent.putExtra("title", "资讯详情");
            startActivity(intent);
        });

        // Runs a search postponed while hidden; if none is pending, this loads nothing.
        onUserVisible();
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {
        // The flag is cleared before loading so each postponed search runs once.
        if (needSearch) {
            needSearch = false;
            getData(0);
        }
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    /**
     * Stores the term for all later requests and searches now when visible; otherwise the search
     * is left for onUserVisible.
     */
    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
        if (isVisibleToUser) {
            getData(0);
        } else {
            needSearch = true;
        }
    }

    /**
     * Only flag 0 shows the full loading view and then falls through to reset page; flag 1 resets
     * page without it, since the refresh header is already showing; flag 2 keeps page.
     */
    private void getData(final int flag) {
        switch (flag) {
            case 0:
                refresh_Layout.showLoad();
            case 1:
                page = 1;
                break;
            case 2:
            default:
                break;
        }

        Map<String, String> map = new HashMap<>();
        map.put("tab", tab);
        map.put("search", searchTag);
        map.put("page", page + "");
        map.put("limit", "20");

        // Paging is disabled during the request; only a successful response with a full page
        // re-enables it.
        refresh_Layout.setCanLoadMore(false);


        Call<FoundArticleResponse> call = HttpService.getDtrConnent().postArticleSearch(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, FoundArticleResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object bean) {

            }

            @Override
            public void success(Object o) {
                // page advances only here, so a failed load-more repeats the same page next time.
                page ++;
                FoundArticleResponse res = (FoundArticleResponse) o;
                // If BaseUtil.isEmpty reports no data, an empty list replaces it so the code below
                // has a list to measure and add.
                if (BaseUtil.isEmpty(res.data)) {
                    res.data = new ArrayList<>();
                }

                // Fewer than 20 rows means the last page was reached; for example 12 rows end
                // paging, while 20 allow another load-more.
                refresh_Layout.setCanLoadMore(res.data.size() >= 20);

                // Flags 0 and 1 clear the rows and fall through to addAll, so the response
                // replaces the list; flag 2 appends.
                switch (flag) {
                    case 0:
                    case 1:
                        mList.clear();
                    case 2:
                        mList.addAll(res.data);
                        break;
                    default:
                        break;
                }
                mAdapter.notifyDataSetChanged();

                hideViews(flag);
            }

            @Override
            public void fail(String msg, boolean isNet) {
                showToast(msg);
                hideViews(flag);
            }
        });

    }

    /**
     * Matches the indicator to the flag: 0 hides the loading view and shows a "nothing found"
     * message if no rows remain, 1 ends the refresh, and 2 ends the load-more.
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
}
