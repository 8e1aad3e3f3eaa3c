/*
 * Shows periodicals in a two-column grid, filtered by a search keyword. setSearchTag either
 * fetches at once or, while the fragment is hidden, queues the search for onUserVisible.
 * onFirstUserVisible sets up the grid, adapter and click handlers before running any queued
 * search. Each fetch asks for a single page of up to 100 entries and replaces the whole list.
 */
package cn.velrenex.doctor.ui.fragment.study;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.QiKanZaZhiResponse;
import cn.velrenex.doctor.model.QiKanZaZhi;
import cn.velrenex.doctor.ui.activity.study.QiKanYueFenAcitivity;
import cn.velrenex.doctor.ui.adapter.QiKanZaZhiAdapter;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 发现-期刊杂志
 */
public class PeriodicalFragment extends BaseHaoFragment {

    private QiKanZaZhiAdapter mAdapter;
    private List<QiKanZaZhi> mList = new ArrayList<>();
    private String tab = "magazine";
    private String searchTag = "";//搜索关键字
    private boolean needSearch = false;//是否需要搜索
    @Bind(R.id.rv_book)
    RecyclerView rv_book;

    public static PeriodicalFragment newInstance(){
        return new PeriodicalFragment();
    }

    /**
     * Runs on first display. The final onUserVisible call carries out a search whose keyword was
     * set before the views were ready.
     */
    @Override
    protected void onFirstUserVisible() {
        //设置recyclerView
        rv_book.setItemAnimator(new DefaultItemAnimator());
        rv_book.setLayoutManager(new GridLayoutManager(mContext, 2));
        //创建adapter
        mAdapter = new QiKanZaZhiAdapter(mContext, mList);
        rv_book.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new QiKanZaZhiAdapter.OnItemClickListener() {
            @Override
            public void ItemClickListener(View view, int position) {
                Intent intent = new Intent(mContext, QiKanYueFenAcitivity.class);
                // The item is passed as a Parcelable under the key qkzz, so QiKanZaZhi must
                // implement Parcelable or this cast fails.
                intent.putExtra("qkzz", (Parcelable) mList.get(position));
                startActivity(intent);
            }

            @Override
            public void ItemLongClickListener(View view, int position) {
                // A long press removes the entry from the local list only and animates its
                // removal. The next fetch replaces the list with whatever the server returns.
                mList.remove(position);
                mAdapter.notifyItemRemoved(position);
            }
        });
        onUserVisible();
    }

    /**
     * Fetches only when a search is pending.
     */
    @Override
    protected void onUserVisible() {
        if (needSearch) {
            //处理需要搜索的情况
            needSearch = false;
            getData();
        }
    }

    /**
     * 设置搜索关键字
     *
     * @param searchTag
     */
    public void setSearchTag(String searchTag) {
        // When the fragment is not visible, the keyword is stored and the fetch waits for
        // onUserVisible.
        this.searchTag = searchTag;
        if (isVisibleToUser) {//如果可见则直接搜索
            getData();
        } else {//如果不可见则标记为待搜索
            needSearch = true;
        }
    }

    /**
     * There is no paging: every call requests page 1 with a limit of 100 and sends the global
     * access token, so entries beyond the first 100 are never requested.
     */
    private void getData() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("tab", tab);
        map.put("search", searchTag);
        map.put("page", "1");
        map.put("limit", "100");
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        Call<QiKanZaZhiResponse> call = HttpService.getDtrConnent().postArticleSearchPeriodical(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, QiKanZaZhiResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object params) {

            }

            @Override
            public void success(Object date) {
                hideLoad();
            QiKanZaZhiResponse qkr = (QiKanZaZhiResponse) date;
            // A success replaces the list rather than appending to it, and an empty result shows
            // the not-found message.
            mList.clear();
            mList.addAll(qkr.getData());
            mAdapter.notifyDataSetChanged();
            if (BaseUtil.isEmpty(mList)) {
                showEmpty("什么都没有找到。。。", null);
            }
            }

            @Override
            public void fail(String msg, boolean isNetError) {
                // A failure only hides the loading state, and the list keeps its previous
                // contents.
                hideLoad();
            }
        });
    }

    /*******************************生命周期重载方法********************/
    @Override
    protected View getLoadingTargetView() {
        // The grid is the view given to the base class as the loading target.
        return rv_book;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_periodical;
    }

    @Override
    protected void initViewsAndEvents() {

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
}
