/*
 * Lists the doctor's past group sends, fetched once when the screen opens, and reopens a tapped
 * entry in the compose screen. initView must run before initData, because the request's callbacks
 * use the adapter and empty-state view that initView creates. Pull-to-refresh and load-more are
 * turned off, so that single request is the only thing that fills the list.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.HistoryResponse;
import cn.velrenex.doctor.http.QuFaHistoryResponse;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.QunFaHistoryAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

import totem.widget.PullToRefreshListView;

/**
 * 群发通知的历史
 */
public class QunFaHistoryActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshListView list;
    private QunFaHistoryAdapter qunFaHistoryAdapter;
    /**
     * The adapter shares this list, so adding entries and calling notifyDataSetChanged updates the
     * screen.
     */
    private ArrayList<HistoryResponse> arrayList = new ArrayList<>();
    private LinearLayout ll_null;
    private TextView tv_message;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.qunfa_history_list;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initData();
    }

    /**
     * Posts the token and doctor id and appends the returned entries. A status of 1 with data
     * shows the list, and a status of 1 with no data shows the empty view.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        Call<QuFaHistoryResponse> call = HttpService.getAppConnent().postGroupHistory(
                HttpRetrofitUtil.setAppFlag(params));
        HttpRetrofitUtil.httpResponse((Activity) mContext, false, call,
                QuFaHistoryResponse.class, new RetrofItResponse() {
                    @Override
                    public void beforeConnect(Object o) {
                    }

                    @Override
                    public void success(Object o) {
                        QuFaHistoryResponse response = (QuFaHistoryResponse) o;
                        // A null response or any other status leaves the screen as it was.
                        if (response != null && response.getStatus() == 1) {
                            if (!BaseUtil.isEmpty(response.getData())) {
                                arrayList.addAll(response.getData());
                                qunFaHistoryAdapter.notifyDataSetChanged();
                                ll_null.setVisibility(View.GONE);
                            } else {
                                ll_null.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void fail(String msg, boolean canConnect) {
                        dismissDialog();
                        // A network failure that carries a message only shows a toast. Without a
                        // message the empty view is shown.
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg);
                        }else{
                            ll_null.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }

    /**
     * The widget is given a listener, which stays empty because refresh and load-more are both
     * turned off in initView.
     */
    PullToRefreshListView.PullToRefreshListener dataLoader = new PullToRefreshListView.PullToRefreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

        }
    };

    private void initView() {
        setTitleVal("群发历史");
        tv_message = (TextView)findViewById(R.id.tv_message);
        tv_message.setText("您还没有群发过消息");
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        list = (PullToRefreshListView) findViewById(R.id.history_list);
        list.setCanRefresh(false);
        list.setCanLoadMore(false);
        list.setOnItemClickListener(this);
        list.setPullToRefreshListener(dataLoader);
        qunFaHistoryAdapter = new QunFaHistoryAdapter(this, arrayList);
        list.setAdapter(qunFaHistoryAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, QunFaActivity.class);
        // The clicked position is reduced by one to index arrayList, so position 1 maps to the
        // first history entry.
        HistoryResponse bean = arrayList.get(position - 1);
        if (bean != null) {
            // The entry goes as the "history" extra, which QunFaActivity reads back with
            // getSerializable to fill the form and lock its recipients.
            intent.putExtra("history", bean);
            startActivity(intent);
        } else {
            ToastUtil.toast(this, "数据丢失");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent is told about every resume and pause so that time on this page is
        // counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Base-class hooks return no loading target view and no transition mode, and switch off both
     * translucency options and the transition override.
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
