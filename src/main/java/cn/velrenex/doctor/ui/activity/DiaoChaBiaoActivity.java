/*
 * Shows the current user's own surveys and lets the user act on one entry through a popup panel.
 * onCreate binds the views and reads the entry mode from the intent, then loadSurveys posts the
 * stored user id and replaces surveys with the parsed reply. A row tap records selectedPosition
 * and opens the panel. The panel's buttons use that index to preview, mass-send, show results, or
 * finish with a result that carries the entry's URL. The mode, comeType, decides which buttons
 * appear and which result code the caller can get back. surveys is shared by the adapter, the
 * click handlers and the network callbacks, and it is changed only in place.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * 我的调查表
 */
public class DiaoChaBiaoActivity extends BaseBarActivity{

    /**
     * Intent extra key holding an int mode. When the extra is absent, getInt yields 0, which falls
     * into the default branch of updateActionLayout.
     */
    public static String comeTypeExtra = "come_type";
    /**
     * Serves both as a comeType value the caller passes in and as the result code set by
     * finishWithSendResult. resultSelect plays the same two roles for finishWithSelectResult.
     */
    public static int resultSend = 6661;
    public static int resultSelect = 6662;

    @Bind(R.id.lv_pull) PullToRefreshListView lv_pull;
    @Bind(R.id.ll_none) LinearLayout ll_none;
    @Bind(R.id.tv_title) TextView tv_title;

    @Bind(R.id.ll_yulan) LinearLayout ll_yulan;//预览
    @Bind(R.id.ll_fasong) LinearLayout ll_fasong;//发送
    @Bind(R.id.ll_qunfa) LinearLayout ll_qunfa;//群发
    @Bind(R.id.ll_jieguo) LinearLayout ll_jieguo;//结果
    @Bind(R.id.ll_xuanze) LinearLayout ll_xuanze;//选择

    @Bind(R.id.ll_tankuang) LinearLayout ll_tankuang;//弹框


    /**
     * Index into surveys of the entry the popup acts on, or -1 when nothing is selected. Every
     * action button checks that it is non-negative before indexing.
     */
    private int selectedPosition = -1;
    /**
     * Backing list of the adapter. loadSurveys clears and refills it, so the adapter keeps seeing
     * the same list object.
     */
    List<DiaoChaBiaoBean> surveys = new ArrayList<DiaoChaBiaoBean>();
    DiaoChaBiaoAdapter adapter;
    /**
     * When true, onResume fetches the list again.
     */
    boolean needReload = false;
    private int comeType = 0;

    /**
     * Set to the latest created instance in onCreate; getInstance returns null before any onCreate
     * has run.
     */
    public static DiaoChaBiaoActivity instance = null;
    public static DiaoChaBiaoActivity getInstance(){return instance;}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diaochabiao);
        // Binding must come before initView, which touches the bound views, and before
        // loadSurveys, whose callbacks use lv_pull and ll_none.
        ButterKnife.bind(this);
        instance = this;

        initView();
        loadSurveys();
    }

    private void initView() {
        tv_title.setText("我的调查表");

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null)
        {
            // Read before updateActionLayout below, which depends on it.
            comeType = intent.getExtras().getInt(comeTypeExtra);
        }

        updateActionLayout();

        lv_pull.setCanRefresh(true);
        // Load-more starts off; loadSurveys turns it on once a reply has entries.
        lv_pull.setCanLoadMore(false);
        lv_pull.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                loadSurveys();
            }

            @Override
            public void onLoadMore() {

            }
        });
        lv_pull.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the list's header row. Tapping the first survey row (position
                // 1) selects surveys index 0. Tapping the header (position 0) sets -1, which opens
                // the panel but makes every action ignore the tap.
                setPopupVisible(true, position - 1);
            }
        });
        // The adapter shares the surveys list, so after a refill notifyDataSetChanged is enough to
        // redraw.
        adapter = new DiaoChaBiaoAdapter(this, surveys);
        lv_pull.setAdapter(adapter);

        // Starts with the panel hidden and nothing selected.
        setPopupVisible(false, -1);
    }

    /**
     * Hides all five action buttons, then shows the set for the mode. Send mode shows send and
     * preview; select mode shows select and preview. Any other value, including the default 0,
     * shows preview, mass-send and results.
     */
    private void updateActionLayout() {
        ll_yulan.setVisibility(View.GONE);
        ll_fasong.setVisibility(View.GONE);
        ll_qunfa.setVisibility(View.GONE);
        ll_jieguo.setVisibility(View.GONE);
        ll_xuanze.setVisibility(View.GONE);

        if (comeType == resultSend)
        {
            ll_fasong.setVisibility(View.VISIBLE);
            ll_yulan.setVisibility(View.VISIBLE);
        }
        else if (comeType == resultSelect)
        {
            ll_xuanze.setVisibility(View.VISIBLE);
            ll_yulan.setVisibility(View.VISIBLE);
        }
        else
        {
            ll_yulan.setVisibility(View.VISIBLE);
            ll_qunfa.setVisibility(View.VISIBLE);
            ll_jieguo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the selected survey's fill-in URL under the diaochabiao_url key with code
     * resultSend, then closes. selectedPosition must index surveys; the caller checks that it is
     * non-negative first.
     */
    public void finishWithSendResult()
    {
        context.setResult(resultSend, new Intent().putExtra("diaochabiao_url", surveys.get(selectedPosition).tianxieurl));
        finish();
    }

    /**
     * Returns the selected survey's fill-in URL and template name under QunFaActivity's extra keys
     * with code resultSelect, then closes. The same index precondition holds.
     */
    public void finishWithSelectResult()
    {
        context.setResult(resultSelect, new Intent().putExtra(QunFaActivity.EXTRA_SURVEY_URL, surveys.get(selectedPosition).tianxieurl)
            .putExtra(QunFaActivity.EXTRA_SURVEY_NAME, surveys.get(selectedPosition).temp_name));
        finish();
    }

    /**
     * Always overwrites selectedPosition, so hiding with -1 also clears the selection, while
     * showing stores the tapped index.
     */
    final void setPopupVisible(boolean visible, int position)
    {
        selectedPosition = position;
        if (visible)
        {
            ll_tankuang.setVisibility(View.VISIBLE);
        }
        else
        {
            ll_tankuang.setVisibility(View.GONE);
        }
    }

    /**
     * One handler for all clicked views, told apart by id. iv_left closes, iv_right opens the
     * template library, and v_kong and tv_quxiao dismiss the panel. The five action buttons act on
     * the selected survey only when selectedPosition is at least 0.
     */
    @OnClick({R.id.iv_left, R.id.iv_right, R.id.v_kong, R.id.ll_yulan, R.id.ll_qunfa, R.id.ll_jieguo, R.id.ll_xuanze, R.id.ll_fasong, R.id.tv_quxiao})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                startActivity(new Intent(context, DiaoChaBiaoKuActivity.class));
                break;
            case R.id.v_kong:
                setPopupVisible(false, -1);
                break;
            case R.id.tv_quxiao:
                setPopupVisible(false, -1);
                break;

            case R.id.ll_yulan:
                if (selectedPosition >= 0)
                {
                    Intent intent = new Intent(DiaoChaBiaoActivity.this, DiaoChaBiaoWebActivity.class);
                    // Passes the preview URL and the current comeType on to the web page.
                    intent.putExtra(DiaoChaBiaoWebActivity.titleNameKey, "调查表详情");
                    intent.putExtra(DiaoChaBiaoWebActivity.webUrlKey, surveys.get(selectedPosition).yulanurl);
                    intent.putExtra(DiaoChaBiaoWebActivity.comeTypeKey, comeType);
                    startActivity(intent);
                }
                break;
            case R.id.ll_qunfa:
                // Opens mass-send with the fill-in URL and template name, the same pair that
                // finishWithSelectResult returns.
                if (selectedPosition >= 0)
                    startActivity(new Intent(context, QunFaActivity.class).putExtra(QunFaActivity.EXTRA_SURVEY_URL,
                            surveys.get(selectedPosition).tianxieurl).putExtra(QunFaActivity.EXTRA_SURVEY_NAME, surveys.get(selectedPosition).temp_name));
                break;
            case R.id.ll_fasong:
                if (selectedPosition >= 0)
                    finishWithSendResult();
                break;
            case R.id.ll_jieguo:
                if (selectedPosition >= 0)
                {
                    // Results are looked up by surveyid, not by URL.
                    Intent intent = new Intent(DiaoChaBiaoActivity.this, DiaoChaBiaoJieGuoActivity.class);
                    intent.putExtra(DiaoChaBiaoJieGuoActivity.surveyIdExtra, surveys.get(selectedPosition).surveyid);
                    startActivity(intent);
                }
                break;
            case R.id.ll_xuanze:
                if (selectedPosition >= 0)
                    finishWithSelectResult();
                break;
        }
    }


    /**
     * Shows the loading indicator, then requests the user's surveys with doct_id taken from the
     * stored user_id, or the empty string if none is stored. Both callbacks hide the indicator,
     * stop the refresh animation and call refreshData.
     */
    final void loadSurveys() {
        showLoading();

        RequestParams params = new RequestParams();
        params.put("doct_id", PrefUtil.getString(DiaoChaBiaoActivity.this, "user_id", ""));

        HttpClient.request(context, "http://api.example:8030/app-PC/app/mysurvey", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        hideLoading();
                        lv_pull.setRefreshing(false);

                        try {
                            String results = new String(bytes, "utf-8");
                            JSONObject object = new JSONObject(results);
                            // Only a true result replaces the list: it is cleared and refilled
                            // from data, with each element parsed into a DiaoChaBiaoBean. A false
                            // result keeps the old entries and toasts msg if it is non-empty.
                            if (object.getBoolean("result"))
                            {
                                JSONArray array = object.getJSONArray("data");
                                surveys.clear();
                                for (int i1 = 0; i1 < array.length(); i1++)
                                {
                                    JSONObject dataobj = array.getJSONObject(i1);
                                    DiaoChaBiaoBean item = JSON.parseObject(dataobj.toString(), DiaoChaBiaoBean.class);
                                    surveys.add(item);
                                }

                                // Enables load-more only when at least one survey came back; zero
                                // entries leaves it off.
                                lv_pull.setCanLoadMore(surveys.size() > 0);
                            }else
                            {
                                String message = object.getString("msg");
                                if (!TextUtils.isEmpty(message))
                                    showTextToast(message);
                            }
                        } catch (Exception e) {
                            // A malformed body, a missing key or a failed parse lands here, after
                            // any partial refill, and refreshData below still runs.
                            e.printStackTrace();
                        }

                        refreshData();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        hideLoading();
                        // On a network failure the list keeps its previous entries.
                        showNetworkErrorToast();
                        lv_pull.setRefreshing(false);
                        refreshData();
                    }

                    // Redraws the list and shows ll_none exactly when surveys is empty.
                    private void refreshData() {
                        adapter.notifyDataSetChanged();
                        ll_none.setVisibility(surveys.size() <= 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the panel is open, back closes it and skips super, so the activity stays open;
        // otherwise back behaves as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (ll_tankuang.getVisibility() == View.VISIBLE)
            {
                setPopupVisible(false, -1);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng session tracking pauses and resumes along with the activity.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Fetches again only when needReload is set.
        if (needReload)
        {
            loadSurveys();
        }
    }
}
