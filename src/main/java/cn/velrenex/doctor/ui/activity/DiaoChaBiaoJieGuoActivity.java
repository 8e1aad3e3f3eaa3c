/*
 * Lists the fill-in results for one survey, identified by the id string passed in the intent. It
 * reuses the survey-list layout, hides that layout's popup panel and right button, and rewrites
 * the empty-state texts. loadResults then posts the id and replaces results with the parsed reply.
 * Tapping a row starts MyDiaoChaBiaoActivity in fill-in mode for that result's appid, with request
 * code fillResultCode. results is shared by the adapter, the row listener and the network
 * callbacks.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.DiaoChaBiaoJieGuoBean;
import cn.velrenex.doctor.ui.adapter.DiaoChaBiaoJieGuoAdapter;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import totem.net.HttpClient;
import totem.widget.PullToRefreshListView;
import totem.widget.PullToRefreshListView.PullToRefreshListener;

/**
 * 调查表结果
 */
public class DiaoChaBiaoJieGuoActivity extends BaseBarActivity{

    /**
     * Key under which callers put the survey id; DiaoChaBiaoActivity uses it to pass surveyid.
     */
    public static String surveyIdExtra = "diaochabiao_id";
    /**
     * Request code for the fill-in screen started from a row tap.
     */
    public static int fillResultCode = 6663;
    public static String emptyText = "";

    @Bind(R.id.lv_pull) PullToRefreshListView lv_pull;
    @Bind(R.id.ll_none) LinearLayout ll_none;
    @Bind(R.id.tv_title) TextView tv_title;
    @Bind(R.id.tv_null1) TextView tv_null1;
    @Bind(R.id.tv_null2) TextView tv_null2;
    @Bind(R.id.iv_right) ImageView iv_right;
    @Bind(R.id.ll_tankuang) LinearLayout ll_tankuang;


    /**
     * Stays the empty string when the intent carries no extras.
     */
    private String surveyId = "";
    List<DiaoChaBiaoJieGuoBean> results = new ArrayList<DiaoChaBiaoJieGuoBean>();
    DiaoChaBiaoJieGuoAdapter adapter;
    boolean needReload = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares activity_diaochabiao with the survey list, so that layout must carry every id
        // this class binds.
        setContentView(R.layout.activity_diaochabiao);
        ButterKnife.bind(this);

        initView();
        loadResults();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null)
            surveyId = intent.getExtras().getString(surveyIdExtra);

        tv_title.setText("填写结果");

        tv_null1.setText("您还没有发放过该调查表");
        // The second empty-state line is blanked and hidden, so only tv_null1 shows when there are
        // no results.
        tv_null2.setText("");
        tv_null2.setVisibility(View.GONE);

        // The shared layout's action panel and right button have no role here. INVISIBLE keeps the
        // button's space in the title bar.
        ll_tankuang.setVisibility(View.GONE);
        iv_right.setVisibility(View.INVISIBLE);

        lv_pull.setCanRefresh(true);
        lv_pull.setCanLoadMore(false);
        lv_pull.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                loadResults();
            }

            @Override
            public void onLoadMore() {

            }
        });
        lv_pull.setOnItemClickListener(new OnItemClickListener() {
            // Row position 1 maps to results index 0, and that result's appid is sent as
            // MyDiaoChaBiaoActivity's case id in fill-in mode.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header; it has no row to open.
                if (position < 1) {
                    return;
                }
                //跳转到 我的调查表 填写调查表
                startActivityForResult(new Intent(context, MyDiaoChaBiaoActivity.class)
                                .putExtra(MyDiaoChaBiaoActivity.comeTypeExtra, MyDiaoChaBiaoActivity.resultTianxie)
                                .putExtra(MyDiaoChaBiaoActivity.extraCaseId, results.get(position-1).appid)
                        , fillResultCode);
            }
        });
        adapter = new DiaoChaBiaoJieGuoAdapter(this, results);
        lv_pull.setAdapter(adapter);
    }

    /**
     * Same flow as the survey list load: show loading and post surveyid. On either callback it
     * hides loading, stops refreshing and redraws.
     */
    final void loadResults() {
        showLoading();

        RequestParams params = new RequestParams();
        params.put("surveyid", surveyId);

        HttpClient.request(context, "http://api.example:8030/app-PC/app/mysurveyvalue", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        hideLoading();
                        lv_pull.setRefreshing(false);

                        try {
                            String results1 = new String(bytes, "utf-8");
                            JSONObject object = new JSONObject(results1);
                            // A true result clears and refills results from data; a false result
                            // keeps the old rows and toasts msg when it is non-empty.
                            if (object.getBoolean("result"))
                            {
                                // 拿到结果
                                JSONArray array = object.getJSONArray("data");
                                results.clear();
                                for (int i1 = 0; i1 < array.length(); i1++)
                                {
                                    JSONObject dataobj = array.getJSONObject(i1);
                                    DiaoChaBiaoJieGuoBean item = JSON.parseObject(dataobj.toString(), DiaoChaBiaoJieGuoBean.class);
                                    results.add(item);
                                }

                                // Load-more is enabled only after a non-empty reply.
                                lv_pull.setCanLoadMore(results.size() > 0);
                            }else
                            {
                                String message = object.getString("msg");
                                if (!TextUtils.isEmpty(message))
                                    showTextToast(message);
                            }
                        } catch (Exception e) {
                            // Parse or key errors end up here. refreshData still runs, so the view
                            // matches whatever results now holds.
                            e.printStackTrace();
                        }

                        refreshData();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        hideLoading();
                        // A failed request leaves the previous rows in place.
                        showNetworkErrorToast();
                        lv_pull.setRefreshing(false);
                        refreshData();
                    }

                    // ll_none, with the texts set in initView, shows exactly when results is
                    // empty.
                    private void refreshData() {
                        adapter.notifyDataSetChanged();
                        ll_none.setVisibility(results.size() <= 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * iv_left is the only click target, and it closes the screen.
     */
    @OnClick({R.id.iv_left})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Reloads on resume only when needReload is true.
        if (needReload)
        {
            loadResults();
        }
    }
}
