/*
 * Shows the survey template library for the current user. It reuses the survey-list layout with
 * the action panel and right button hidden and its own empty-state text. It loads templates by
 * posting the stored user id, and opens a template's preview URL in DiaoChaBiaoWebActivity when a
 * row is tapped. templates is the adapter's list and is refilled in place by the network callback.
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
import cn.velrenex.doctor.model.DiaoChaBiaoBean;
import cn.velrenex.doctor.ui.adapter.DiaoChaBiaoAdapter;
import cn.velrenex.doctor.util.pref.PrefUtil;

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
 * 调查表库
 */
public class DiaoChaBiaoKuActivity extends BaseBarActivity{

    @Bind(R.id.lv_pull) PullToRefreshListView lv_pull;
    @Bind(R.id.ll_none) LinearLayout ll_none;
    @Bind(R.id.tv_title) TextView tv_title;
    @Bind(R.id.tv_null1) TextView tv_null1;
    @Bind(R.id.tv_null2) TextView tv_null2;
    @Bind(R.id.iv_right) ImageView iv_right;
    @Bind(R.id.ll_tankuang) LinearLayout ll_tankuang;


    /**
     * Backing list shared with the adapter; loadTemplates clears and refills it rather than
     * replacing it.
     */
    List<DiaoChaBiaoBean> templates = new ArrayList<DiaoChaBiaoBean>();
    DiaoChaBiaoAdapter adapter;
    boolean needReload = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diaochabiao);
        // Views must be bound before initView and before loadTemplates' callbacks use lv_pull and
        // ll_none.
        ButterKnife.bind(this);

        initView();
        loadTemplates();
    }

    private void initView() {
        tv_title.setText("调查表模板库");
        // The shared layout's popup panel and right button are not used here; INVISIBLE keeps the
        // button's space.
        ll_tankuang.setVisibility(View.GONE);
        iv_right.setVisibility(View.INVISIBLE);

        tv_null1.setText("暂时没有调查表模板");
        // tv_null2 is emptied but left visible, unlike the results screen, which also hides it.
        tv_null2.setText("");

        lv_pull.setCanRefresh(true);
        lv_pull.setCanLoadMore(false);
        lv_pull.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                loadTemplates();
            }

            @Override
            public void onLoadMore() {

            }
        });
        lv_pull.setOnItemClickListener(new OnItemClickListener() {
            // Subtracts one for the header row, so row position 1 opens templates index 0. No
            // comeType is passed, unlike the preview opened from the survey list.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转页面
                Intent intent = new Intent(DiaoChaBiaoKuActivity.this, DiaoChaBiaoWebActivity.class);
                intent.putExtra(DiaoChaBiaoWebActivity.titleNameKey, "调查表模板库");
                intent.putExtra(DiaoChaBiaoWebActivity.webUrlKey, templates.get(position-1).yulanurl);
                startActivity(intent);
            }
        });
        adapter = new DiaoChaBiaoAdapter(this, templates);
        lv_pull.setAdapter(adapter);
    }

    /**
     * Shows loading and posts the user id to the template list endpoint. Both callbacks hide
     * loading, stop the refresh animation and redraw.
     */
    final void loadTemplates() {
        showLoading();

        RequestParams params = new RequestParams();
        // doct_id comes from the stored user_id, or the empty string when none is stored.
        params.put("doct_id", PrefUtil.getString(DiaoChaBiaoKuActivity.this, "user_id", ""));

        HttpClient.request(context, "http://api.example:8030/app-PC/app/surveylist", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        hideLoading();
                        lv_pull.setRefreshing(false);

                        try {
                            String results1 = new String(bytes, "utf-8");
                            JSONObject object = new JSONObject(results1);
                            // Only a true result replaces templates; otherwise the previous
                            // templates stay and msg is toasted when it is non-empty.
                            if (object.getBoolean("result"))
                            {
                                // 拿到结果
                                JSONArray array = object.getJSONArray("data");
                                templates.clear();
                                for (int i1 = 0; i1 < array.length(); i1++)
                                {
                                    JSONObject dataobj = array.getJSONObject(i1);
                                    DiaoChaBiaoBean item = JSON.parseObject(dataobj.toString(), DiaoChaBiaoBean.class);
                                    templates.add(item);
                                }

                                lv_pull.setCanLoadMore(templates.size() > 0);
                            }else
                            {
                                String message = object.getString("msg");
                                if (!TextUtils.isEmpty(message))
                                    showTextToast(message);
                            }
                        } catch (Exception e) {
                            // A parse error skips the rest of the refill. The list keeps whatever
                            // was added before the failure, and refreshData still runs.
                            e.printStackTrace();
                        }

                        refreshData();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        hideLoading();
                        // On failure the old templates stay on screen.
                        showNetworkErrorToast();
                        lv_pull.setRefreshing(false);
                        refreshData();
                    }

                    private void refreshData() {
                        adapter.notifyDataSetChanged();
                        // ll_none shows exactly when templates is empty.
                        ll_none.setVisibility(templates.size() <= 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Only iv_left is handled, and it closes the screen.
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

        // Reloads on resume only when needReload is true; otherwise the list from the last load
        // stays.
        if (needReload)
        {
            loadTemplates();
        }
    }
}
