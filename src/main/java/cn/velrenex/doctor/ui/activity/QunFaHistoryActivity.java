/*
 * Shows the signed-in doctor's past group messages and opens one of them in QunFaActivity.
 * onCreate inflates the layout, and initViews binds QunFaHistoryAdapter over historyItems.
 * loadHistory then sends the GET request, whose reply goes to QunFaHistoryCallback. Tapping a row
 * passes the matching HistoryResponse to QunFaActivity as the "history" extra.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.HistoryResponse;
import cn.velrenex.doctor.ui.adapter.QunFaHistoryAdapter;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.pref.PrefUtil;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import totem.http.HttpClient;
import totem.widget.PullToRefreshListView;

public class QunFaHistoryActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    QunFaHistoryAdapter adapter;
    /**
     * Passed to the adapter in initViews, so the rows come from this list; it starts empty.
     */
    ArrayList<HistoryResponse> historyItems = new ArrayList<HistoryResponse>();
    private PullToRefreshListView historyList;
    PullToRefreshListView.PullToRefreshListener refreshListener = new QunFaHistoryRefreshListener(this);

    private void loadHistory() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("access_token", AppConfig.accessToken);
        // Falls back to an empty doctor_id when no user_id is stored in preferences.
        requestParams.put("doctor_id", PrefUtil.getString(context, "user_id", ""));
        String url = AppConfig.buildUrl("/api/v1/msg/group/history");
        HttpClient.get(this, url, requestParams, new QunFaHistoryCallback(this));
    }

    private void initViews() {
        setTitleVal("群发历史");
        historyList = ((PullToRefreshListView) findViewById(R.id.history_list));
        // Pull-to-refresh and load-more are both disabled, so the list is filled through
        // loadHistory, which onCreate calls once.
        historyList.setCanRefresh(false);
        historyList.setCanLoadMore(false);
        historyList.setOnItemClickListener(this);
        historyList.setPullToRefreshListener(refreshListener);
        adapter = new QunFaHistoryAdapter(this, historyItems);
        historyList.setAdapter(adapter);
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qunfa_history_list);
        initViews();
        loadHistory();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, QunFaActivity.class);
        // Click positions run one ahead of historyItems, so position 1 maps to index 0. The null
        // check covers a null entry in the list, not a missing index.
        HistoryResponse data = historyItems.get(i - 1);
        if (data != null) {
            intent.putExtra("history", data);
            startActivity(intent);
        } else {
            ToastUtil.show(this, "数据丢失");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume below, so analytics sees each visit to this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
