/*
 * Shows a paged grid of gifts for one category and opens a gift's detail screen on tap.
 * initViewsAndEvents restores typeId and score from arguments, wires the adapter and listeners,
 * then calls getData(0) for the first page. getData posts the page, limit and type_id. Its success
 * callback either replaces the list (type 0) or appends to it (type 1), then refreshes the
 * adapter. page, canLoadMore and mList are shared between the scroll listener and the callbacks: a
 * full page of 20 re-arms canLoadMore, so reaching the grid's end requests the next page.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.GiftListResponse;
import cn.velrenex.doctor.model.GiftBean;
import cn.velrenex.doctor.ui.activity.my.GiftInfoActivity;
import cn.velrenex.doctor.ui.adapter.UniversalAdapter;
import cn.velrenex.doctor.ui.adapter.UniversalHolder;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.http.retrofithttp.RetrofitHelper;

import com.scrollablelayout.ScrollableHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftListFragment extends BaseHaoFragment implements ScrollableHelper.ScrollableContainer {

    @Bind(R.id.gv_main)
    GridView gv_main;

    @Bind(R.id.fl_main)
    FrameLayout fl_main;

    /**
     * typeId defaults to empty and score to -1; the click handler reads -1 as no score to pass on.
     */
    private String typeId = "";
    /**
     * Next page number to request; getData(0) resets it to 1, and each fresh success advances it,
     * so after page 1 loads the next load-more asks for page 2.
     */
    private int page = 1;
    private int score = -1;
    private boolean canLoadMore = false;
    private UniversalAdapter<GiftBean> mAdapter;
    private List<GiftBean> mList = new ArrayList<>();


    /**
     * Fields are also kept in arguments, so typeId and score survive when the system recreates the
     * fragment.
     */
    public static GiftListFragment newInstance(String typeId, int score) {
        GiftListFragment instance = new GiftListFragment();
        instance.typeId = typeId;
        instance.score = score;
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        args.putInt("score", score);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_gift_list;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public View getScrollableView() {
        return gv_main;
    }

    @Override
    protected void initViewsAndEvents() {
        if (getArguments() != null) {
            typeId = getArguments().getString("typeId", typeId);
            score = getArguments().getInt("score", score);
        }
        // Margins follow position parity: even positions show the left margin, odd ones the right,
        // and only positions 0 and 1 show the top margin, so position 3 gets only the right
        // margin.
        mAdapter = new UniversalAdapter<GiftBean>(mContext, mList, R.layout.item_gift) {
            @Override
            public void convert(UniversalHolder holder, GiftBean bean, int position) {
                holder.setText(R.id.daily_name, bean.getName())
                        .setText(R.id.daily_needmoney, bean.getEx_score())
                        .setImageURL(R.id.daily_image, bean.getImg())
                        .setVisible(R.id.margin_left, position % 2 == 0)
                        .setVisible(R.id.margin_right, position % 2 == 1)
                        .setVisible(R.id.margin_top, position < 2);
            }
        };

        gv_main.setAdapter(mAdapter);

        gv_main.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes mList directly because the adapter was built on this same list.
            GiftBean bean = mList.get(position);
            if (bean != null && !TextUtils.isEmpty(bean.getId())) {
                Intent intent = new Intent(mContext, GiftInfoActivity.class);
                intent.putExtra("daily_id", bean.getId());
                intent.putExtra("need_sco", bean.getEx_score());
                // score is passed only when it is 0 or more; the -1 default leaves the "scor"
                // extra out.
                if (score > -1) {
                    intent.putExtra("scor", score);
                }
                startActivity(intent);
            } else {
                showToast("礼品不存在");
            }
        });

        gv_main.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires on every scroll callback while the last item is visible, so canLoadMore is
                // what stops repeated requests; it is cleared here and set again only by a
                // successful response.
                if (firstVisibleItem + visibleItemCount == totalItemCount && canLoadMore) {
                    canLoadMore = false;
                    getData(1);
                }
            }
        });

        getData(0);
    }

    private void getData(int type) {
        // With no network no request is sent, and the no-net view's retry always reloads from the
        // first page, even when a load-more was asked for.
        if (!BaseUtil.isNetWorkConnected(mContext)) {
            showNoNet(v -> getData(0));
            return;
        }

        // Only type 0 resets page; type 1 keeps the current value so that the following page is
        // fetched.
        switch (type) {
            case 0:
                page = 1;
                break;
        }

        showLoad();

        Map<String, String> params = new HashMap<>();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        params.put("page", page + "");
        params.put("limit", "20");
        params.put("type_id", typeId);

        RetrofitHelper.newInstance(mContext, GiftListResponse.class)
                .setCall(HttpService.getDtrConnent().postGiftList(HttpRetrofitUtil.setAppFlag(params)))
                .setEnableCache(false)
                .setOnSuccess((obj, isCache) -> {
                    // A null result returns before hideLoad, so the loading view stays shown.
                    if (obj == null) {
                        return false;
                    }

                    // Only fresh responses advance page, so a cached copy does not move paging
                    // forward.
                    if (!isCache) {
                        page++;
                    }

                    hideLoad();

                    GiftListResponse response = (GiftListResponse) obj;
                    if (response.data == null) {
                        response.data = new ArrayList<>();
                    }
                    // Exactly the requested limit of 20 means more may follow: 20 rows sets it
                    // true, 7 rows sets it false and ends paging.
                    canLoadMore = response.data.size() >= 20;

                    // Case 0 has no break, so a first load clears the list and then adds the rows
                    // like case 1, while a load-more only adds.
                    switch (type) {
                        case 0:
                            mList.clear();
                        case 1:
                            mList.addAll(response.data);
                            break;
                    }
                    mAdapter.notifyDataSetChanged();

                    // The empty view appears only when a fresh response leaves the whole list
                    // empty, not when a later page adds nothing.
                    if (!isCache && BaseUtil.isEmpty(mList)) {
                        showEmpty("该分类暂时没有可兑换的礼品", v -> {
                        });
                    }
                    return false;
                })
                .setOnFail((failKey, failReason, flag) -> {
                    // canLoadMore was cleared before the request and is not set again here, so
                    // after a failure scrolling sends no further page requests.
                    hideLoad();
                    showToast("加载失败");
                })
                .run();
    }

    @Override
    protected View getLoadingTargetView() {
        return gv_main;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears gv_main and fl_main through the binder, so they must not be used after the view
        // is destroyed.
        ButterKnife.unbind(this);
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
}
