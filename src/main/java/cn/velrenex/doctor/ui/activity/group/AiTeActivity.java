/*
 * Lists users who can be @-mentioned, loaded from the server 20 at a time into a pull-to-refresh
 * list. initViewsAndEvents wires the adapter and triggers a refresh 200 ms later. onRefresh resets
 * page to 1 and onLoadMore increments it, and loadChats then replaces or extends mList. Tapping an
 * item, or getting result code 200 back from the search screen, finishes with result 200 and the
 * chosen login name.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.AtBeanRepson;
import cn.velrenex.doctor.model.AtBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.AiTeAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;

import totem.widget.PullToRefreshListView;

public class AiTeActivity extends BaseTitleActivity {
    @Bind(R.id.no_data)
    TextView no_data;
    @Bind(R.id.lv_main)
    PullToRefreshListView lv_main;

    /**
     * The current page number, shared by onRefresh and onLoadMore.
     */
    private int page = 1;
    private AiTeAdapter mAdapter;
    /**
     * The adapter shares this list, so every change to it is followed by notifyDataSetChanged.
     */
    private ArrayList<AtBean> mList = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ai_te_layout;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("选择@的人");
        lv_main.setCanRefresh(true);
        lv_main.setCanLoadMore(true);
        lv_main.setPullToRefreshListener(dataLoader);
        // The adapter is created only once and wraps mList by reference.
        if (mAdapter == null) {
            mAdapter = new AiTeAdapter(this, mList);
        }
        lv_main.setAdapter(mAdapter);
        autoRefresh();
        no_data = (TextView) findViewById(R.id.no_data);
        lv_main.setOnItemClickListener((parent, view, position, id) -> {
            Intent at_intent = new Intent();
            // Subtracts one from the list position. For example, tapping position 1 returns the
            // login name of mList.get(0).
            at_intent.putExtra("at_name", mList.get(position - 1).getLoginname());
            // Callers must check for result code 200, which is used here instead of RESULT_OK.
            setResult(200, at_intent);
            finish();
        });
    }

    PullToRefreshListView.PullToRefreshListener dataLoader = new PullToRefreshListView.PullToRefreshListener() {
        @Override
        public void onRefresh() {
            page = 1;
            loadChats(page);

        }

        @Override
        public void onLoadMore() {
            // Moves to the next page before the request, so loadChats receives the new number.
            page++;
            loadChats(page);
        }
    };

    @Override
    @OnClick(R.id.search_at)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_at:
                Intent intent = new Intent(this, AtSeaActivity.class);
                // Request 30 opens the search screen. onActivityResult checks only the result
                // code.
                startActivityForResult(intent, 30);
                break;
            default:
                break;
        }
    }

    private void autoRefresh() {
        // triggerRefresh fires onRefresh 200 ms later, which loads page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_main.triggerRefresh(false);
            }
        }, 200);
    }

    /**
     * loadChats 拉取数据
     *
     * @param pageNum 页面
     */
    private void loadChats(final int pageNum) {
        HashMap map = new HashMap<>();
        // The token is read from the user preferences, with "" as the default when it is absent.
        map.put("accesstoken", PreferenceUtilsUserInfo.getString(AiTeActivity.this, "access_token", ""));
        map.put("page", pageNum + "");
        map.put("limit", "20");
        Call<AtBeanRepson> baseResponseCall = HttpService.getDtrConnent().postTopicsAtList(map);
        HttpRetrofitUtil.httpResponse(mContext, false, baseResponseCall, AtBeanRepson.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object data) {

            }

            @Override
            public void success(Object data) {
                // Both indicators are stopped on success and on fail, so neither spinner stays
                // visible after a reply.
                lv_main.loadMoreComplete();
                lv_main.refreshComplete(new Date());
                AtBeanRepson baseResponse = (AtBeanRepson) data;
                if (baseResponse != null) {
                    // An empty reply changes nothing except, on page 1, showing no_data. mList
                    // keeps its old rows, because it is cleared only when new data arrives.
                    if (!BaseUtil.isEmpty(baseResponse.getData())) {
                        no_data.setVisibility(View.GONE);
                        // Page 1 replaces the rows and later pages append to them.
                        if (pageNum == 1) {//初始化去掉填充数据
                            mList.clear();
                        }
                        mList.addAll(baseResponse.getData());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (pageNum == 1) {
                            no_data.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void fail(String message, boolean isNet) {
                lv_main.refreshComplete(null);
                lv_main.loadMoreComplete();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the search screen's result Intent up unchanged, so the caller gets at_name the
        // same way as from a list tap.
        if (resultCode == 200){
            setResult(200,data);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause to be called as a pair.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

}
