/*
 * Shows a paged list of either followed users or fans for a given user id, chosen by an int extra.
 * initViewsAndEvents reads the extras, sets the title, attaches the adapter to the shared mList
 * and requests page 1. Pull-to-refresh resets page to 1 and load-more increments it, both through
 * startLoad. startLoad picks the endpoint from from_flag and hands each delivered response to
 * processData, which replaces mList on page 1, appends on later pages, and toggles the empty view
 * and load-more.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.FriendListResponse;
import cn.velrenex.doctor.model.FriendListBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.FriendListAdapter;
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
import java.util.Map;

import retrofit2.Call;

public class FriendListActivity extends BaseTitleActivity implements View.OnClickListener {

    public static final String FRIENDLIST_FROM_FLAG = "friendlist_from_flag";
    public static final String USER_ID = "user_id";

    /**
     * 0 selects followed users and any other value selects fans; 0 is also the default when the
     * intent has no FRIENDLIST_FROM_FLAG extra. Both the title and the endpoint in startLoad
     * depend on it.
     */
    private int from_flag;

    private ArrayList<FriendListBean> mList = new ArrayList<>();
    private FriendListAdapter mAdpater;

    public String user_id = "";

    /**
     * The page currently being requested, starting at 1; refresh resets it and load-more
     * increments it before each request.
     */
    private int page = 1;

    @Bind(R.id.tv_message)          TextView tv_message;
    @Bind(R.id.ll_null)             LinearLayout ll_null;
    @Bind(R.id.lv_pull)             ListView lv_pull;
    @Bind(R.id.hyb_refresh)         HybRefreshLayout hyb_refresh;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.friend_list_layout;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {

        tv_message.setText("没有任何动态");

        hyb_refresh.setLayoutRefreshListener(new LayoutRefreshListener(){
            @Override
            public void onRefresh() {
                page = 1;
                startLoad(page);
            }

            @Override
            public void onLoadMore() {
                page ++;
                startLoad(page);
            }

            @Override
            public void onLoadMorefinish() {

            }

            @Override
            public void onRefreshfinish() {

            }
        });

        from_flag = getIntent().getIntExtra(FRIENDLIST_FROM_FLAG,0);
        // getStringExtra returns null when no USER_ID extra is present, so user_id then becomes
        // null rather than keeping its empty initial value.
        user_id = getIntent().getStringExtra(USER_ID);

        if(from_flag==0) {
            setTitleVal("关注");
        } else {
            setTitleVal("粉丝");
        }

        // The adapter shares mList, so changes made in processData only need notifyDataSetChanged;
        // the adapter also receives mHandler for the dialog messages handled below.
        mAdpater = new FriendListAdapter((Activity) mContext,mList,mHandler);
        lv_pull.setAdapter(mAdpater);

        showDialog();

        startLoad(page);
    }

    private void startLoad(final int pageIndex) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        paramsMap.put("page", "" + pageIndex);
        paramsMap.put("limit", "20");
        paramsMap.put("uid", user_id);

        Call<FriendListResponse> call = null;

        if(from_flag == 0) {
            call = HttpService.getDtrConnent().postFollowerList(HttpRetrofitUtil.setAppFlag(paramsMap));
        } else {
            call = HttpService.getDtrConnent().postFansList(HttpRetrofitUtil.setAppFlag(paramsMap));
        }

        // Load-more stays disabled while a request is in flight and is turned back on only by
        // processData when a full page arrives.
        hyb_refresh.setCanLoadMore(false);

        // The second argument is true only for page 1. For page 1, a response passed to
        // beforeConnect is processed the same way as one passed to success; doing this twice is
        // harmless because processData clears mList before adding page 1.
        HttpRetrofitUtil.httpResponse(mContext, pageIndex == 1,call, FriendListResponse.class, new RetrofItResponse() {

            @Override
            public void beforeConnect(Object object) {

                if(pageIndex == 1) {
                    hyb_refresh.finishAll();
                    dismissDialog();
                    processData((FriendListResponse) object,pageIndex);
                }

            }

            @Override
            public void success(Object object) {

                hyb_refresh.finishAll();
                dismissDialog();
                processData((FriendListResponse) object,pageIndex);

            }

            @Override
            public void fail(String msg, boolean isData) {
                // On failure only the refresh indicators and dialog are cleared; the list, the
                // empty view and the page counter keep their previous values.
                hyb_refresh.finishAll();
                dismissDialog();
            }
        });
    }

    /**
     * 处理数据
     */
    private void processData(FriendListResponse response,int pageIndex) {

        hyb_refresh.finishAll();

        if (response != null) {

            ArrayList<FriendListBean> mBeanlist = response.getData();

            if (!BaseUtil.isEmpty(mBeanlist)) {

                ll_null.setVisibility(View.GONE);

                if (pageIndex == 1) {
                    mList.clear();
                }

                mList.addAll(mBeanlist);

                // A full page of 20, matching the limit sent in startLoad, means more rows may
                // exist. For example, 20 items re-enable load-more, while 13 leave it off after
                // startLoad disabled it.
                if(mBeanlist.size()>=20) {
                    hyb_refresh.setCanLoadMore(true);
                }

            } else {

                // An empty later page changes nothing, so earlier pages stay visible; only an
                // empty page 1 clears the list and shows the empty view.
                if (pageIndex == 1) {
                    mList.clear();
                    ll_null.setVisibility(View.VISIBLE);
                }

            }
            mAdpater.notifyDataSetChanged();
        } else {
            // A null response only shows the failure toast; the list and the empty view are left
            // untouched.
            showToast(R.string.loadonfailure);
        }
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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(HaoEvent haoEvent) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }

    }

    public static final int SHOW_DIALOG = 0x0001;
    public static final int HIDE_DIALOG = 0x0002;

    /**
     * Created with the looper of the thread constructing the activity. SHOW_DIALOG and HIDE_DIALOG
     * toggle the loading dialog, other codes are ignored, and returning true marks every message
     * as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    showDialog();
                    break;
                case HIDE_DIALOG:
                    dismissDialog();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
