/*
 * Lists patients' extra-appointment requests in a ListView built in code, 20 per page. The first
 * page loads at start. An OnScrollListener asks for the next page when the last row comes into
 * view. page, loading and hasMore are shared between that listener and getData's callbacks. They
 * keep each page requested once, in order, and only while the server keeps returning full pages.
 * The title's right button opens PlusSettingActivity.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.velrenex.doctor.http.PlusListResponse;
import cn.velrenex.doctor.model.PlusListBean;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.PlusListAdapter;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 我的加号: 患者的加号申请列表(分页, 每页20条), 右上角进入加号设置
 */
public class PlusListActivity extends BaseTitleActivity {

    /**
     * Backing list shared with the adapter; pages are appended to it in place.
     */
    private List<PlusListBean> mList = new ArrayList<>();
    private PlusListAdapter mAdapter;
    private ListView listView;
    /**
     * Last page loaded successfully; the next request asks for page + 1.
     */
    private int page = 1;
    /**
     * Set while a request is in flight. This stops onScroll, which fires repeatedly, from sending
     * duplicate requests.
     */
    private boolean loading = false;
    /**
     * False after a page shorter than 20, which ends paging.
     */
    private boolean hasMore = true;

    @Override protected int getContentViewLayoutID() { return 0; }
    @Override protected View getLoadingTargetView() { return null; }
    @Override protected void getBundleExtras(Bundle extras) { }
    @Override protected boolean isBindEventBusHere() { return false; }
    @Override protected void onEventComming(HaoEvent event) { }
    @Override protected boolean toggleOverridePendingTransition() { return false; }
    @Override protected TransitionMode getOverridePendingTransitionMode() { return null; }
    @Override protected boolean isApplyKitKatTranslucency() { return false; }
    @Override protected boolean isApplyStatusBarTranslucency() { return false; }

    @Override
    protected void initViewsAndEvents() {
        listView = new ListView(this);
        mAdapter = new PlusListAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // 滑到底部加载下一页
                if (total > 0 && first + visible >= total && hasMore && !loading) getData(page + 1);
            }
        });
        setContentView(listView);
        setTitleVal("我的加号");
        setRightBtn2Text("设置");
        setRight2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PlusSettingActivity.class));
            }
        });
        getData(1);
    }

    private void getData(final int toPage) {
        // Set before the request so that scroll events arriving meanwhile are ignored.
        loading = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("page", toPage + "");
        map.put("limit", "20");
        Call<PlusListResponse> call = HttpService.getHybsConnent().postJaoHaoList(map);
        // Only the first page shows the blocking dialog; later pages load while the list stays
        // usable.
        if (toPage == 1) showDialog();
        HttpRetrofitUtil.httpResponse(mContext, false, call, PlusListResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object data) {
            }

            @Override
            public void success(Object response) {
                dismissDialog();
                loading = false;
                List<PlusListBean> data = ((PlusListResponse) response).getData();
                // The first page replaces the list instead of appending to it.
                if (toPage == 1) mList.clear();
                if (data != null) mList.addAll(data);
                // Example: 20 rows keep paging on, while 13 rows or a null list end it.
                hasMore = data != null && data.size() >= 20;
                // Advanced only on success, so a failed page is asked for again on the next scroll
                // to the bottom.
                page = toPage;
                mAdapter.notifyDataSetChanged();
                // An empty result is reported with a toast, not an empty view.
                if (mList.isEmpty()) showToast("暂无加号申请");
            }

            @Override
            public void fail(String message, boolean isNetError) {
                dismissDialog();
                // Resets the guard so scrolling can retry. page and hasMore stay as they were.
                loading = false;
                if (!TextUtils.isEmpty(message)) showToast(message);
            }
        });
    }
}
