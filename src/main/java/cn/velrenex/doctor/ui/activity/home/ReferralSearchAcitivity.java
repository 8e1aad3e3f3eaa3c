/*
 * Runs a paged remote search for referral doctors and shows the results in a pull-to-refresh list.
 * A submitted query, a pull-to-refresh and a load-more all go through initData with a flag of 0, 1
 * or 2. The flag decides how page is set, which progress indicator is shown and closed, and
 * whether returned rows replace mList or are appended to it. page and searchString are shared
 * between these calls and the request callbacks, and the adapter renders mList directly, so each
 * change to the list is followed by notifyDataSetChanged.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ReferralListRepson;
import cn.velrenex.doctor.model.ReferralListBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.ReferralListAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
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

/**
 * desc：转诊中心查询页面
 */
public class ReferralSearchAcitivity extends BaseTSwipActivity {
    @Bind(R.id.et_input)
    EditText et_input;
    @Bind(R.id.lv_referral)
    ListView lv_referral;
    @Bind(R.id.refresh_Layout)
    HybRefreshLayout refresh_Layout;
    private ReferralListAdapter mAdapter;
    private List<ReferralListBean> mList = new ArrayList<>();
    /**
     * 1-based page number that the next request sends, with 20 rows per page.
     */
    private int page = 1;
    /**
     * The last submitted query; refresh and load-more reuse it rather than reading the current
     * input text.
     */
    private String searchString = "";

    protected int getContentViewLayoutID() {
        return R.layout.activity_referral_search;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        hideTitleLayout();
        setTitleVal("转诊");
        setRightBtn2Text("我的转诊");
        mAdapter = new ReferralListAdapter(mContext, mList);
        lv_referral.setAdapter(mAdapter);
        //item点击
        lv_referral.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds and null checks keep an out-of-range position from throwing, and rows
                // without a doctor id are not opened.
                if (position < mList.size() && mList.get(position) != null) {
                    if (!TextUtils.isEmpty(mList.get(position).getDoct_id())) {
                        //跳转到转诊申请
                        Intent intent = new Intent(mContext, ReferralRequestAcitivity.class);
                        // The bean is passed as a Parcelable extra, so the cast fails at runtime
                        // unless ReferralListBean implements Parcelable.
                        intent.putExtra(ReferralRequestAcitivity.DOCTOR_INFO, (Parcelable) mList.get(position));
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        //输入监听
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Fires for the keyboard's search action or a hardware Enter key; returning true
                // consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchString = et_input.getText().toString();
                    // Flag 0 starts a fresh search from page 1 behind the blocking dialog.
                    initData(0);
                    return true;
                }
                return false;
            }
        });
        //刷新监听
        refresh_Layout.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onRefresh() {
                initData(1);
            }

            @Override
            public void onRefreshfinish() {
            }

            @Override
            public void onLoadMore() {
                initData(2);
            }

            @Override
            public void onLoadMorefinish() {
            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.iv_clean})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_clean:
                // searchString is not reset here, so a later refresh still requests the last
                // submitted query.
                et_input.setText("");
                mList.clear();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void initData(final int flag) {
        switch (flag) {
            case 0:
                // Flag 0 skips the network check that refresh and load-more perform.
                page = 1;
                showDialog();
                break;
            case 1://刷新
                // Offline, refresh and load-more close their indicator at once and return without
                // a request, so page is left unchanged.
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishRefresh();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                page = 1;
                break;
            case 2://加载更多
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishLoadMore();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                // The page is incremented before the request and rolled back in fail(), so a
                // failed load-more retries that page on the next attempt.
                page++;
                break;
        }
        // Remembers the page this request asked for, so fail can tell whether page has moved
        // since.
        final int requestPage = page;
        HashMap<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("search", searchString);
        map.put("page", page + "");
        map.put("limit", "20");
        Call<ReferralListRepson> call = HttpService.getHybsConnent().postZhuanDocSearch(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, ReferralListRepson.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object data) {
            }

            @Override
            public void success(Object response) {
                hideViews(flag);
                // Load-more is enabled only when a full page of 20 rows came back; a page of 13
                // rows turns it off.
                refresh_Layout.setCanLoadMore(false);
                ReferralListRepson repson = (ReferralListRepson) response;
                if (BaseUtil.isNotEmpty(repson.data)) {
                    if (repson.data.size() == 20) {
                        refresh_Layout.setCanLoadMore(true);
                    }
                } else {
                    // Null or empty data becomes an empty list, so the addAll below never receives
                    // null.
                    repson.data = new ArrayList<>();
                }
                //刷新 加载 清空数据
                switch (flag) {
                    case 0://初始加载
                    // Cases 0 and 1 fall through to case 2: they clear the list first, and then
                    // all three append the returned rows.
                    case 1:
                        mList.clear();
                    case 2:
                        mList.addAll(repson.data);
                        break;
                }
                //刷新item UI
                mAdapter.notifyDataSetChanged();
                // An empty result hides the whole refresh layout, including the list.
                if (BaseUtil.isEmpty(mList)) {
                    refresh_Layout.setVisibility(View.GONE);
                } else {
                    refresh_Layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String message, boolean isTimeout) {
                // Rolls back only if no other request changed page meanwhile. At page 2, a
                // load-more sets page and requestPage to 3, and a failure returns page to 2; if a
                // refresh reset page to 1 in between, page stays at 1.
                if (flag == 2 && page == requestPage) {
                    page--;
                }
                // This callback shows no message; it only closes the indicator that this flag
                // opened.
                hideViews(flag);
            }
        });
    }

    /**
     * Closes the indicator matching the flag that started the request: the dialog for a search, or
     * the refresh or load-more animation; any other flag does nothing.
     */
    private void hideViews(int flag) {
        switch (flag) {
            case 0://初始加载
                dismissDialog();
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        // The refresh layout is the view the base activity uses as its loading target.
        return refresh_Layout;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking needs onResume and onPause called as a pair, one from each lifecycle
        // method.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
