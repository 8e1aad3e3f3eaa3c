/*
 * Shows the filled-in results of one survey as a pull-to-refresh list. onCreate binds the views,
 * then init reads the survey id from the intent extras and sets up the texts, listeners and
 * adapter. getData then posts that id and replaces the contents of the shared list with the
 * returned rows. Tapping a row puts its userid in the static USER_ID and opens
 * DiaoChaBiaoWebActivity on the row's huidaurl. After the first successful load, each onResume
 * reloads the data.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.DiaoChaBiaoJieGuoRespsone;
import cn.velrenex.doctor.model.DiaoChaBiaoJieGuoBean;
import cn.velrenex.doctor.ui.activity.h5.DiaoChaBiaoWebActivity;
import totem.app.BaseBarActivity;
import cn.velrenex.doctor.ui.adapter.DiaoChaBiaoJieGuoAdapter;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import totem.widget.PullToRefreshListView;

public class DiaoChaBiaoJieGuoActivity extends BaseBarActivity{
    @Bind(R.id.lv_pull)
    PullToRefreshListView lv_pull;
    @Bind(R.id.ll_none)
    LinearLayout ll_none;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_null1)
    TextView tv_null1;
    @Bind(R.id.tv_null2)
    TextView tv_null2;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.ll_tankuang)
    LinearLayout ll_tankuang;
    private DiaoChaBiaoJieGuoAdapter adapter;
    /**
     * The adapter is given this same instance in init, and getData clears and refills it in place,
     * so notifyDataSetChanged is enough to show new rows.
     */
    private List<DiaoChaBiaoJieGuoBean> list = new ArrayList<DiaoChaBiaoJieGuoBean>();
    /**
     * Stays empty when the intent has no extras, and becomes null when the extras lack
     * DIAOCHABIAO_ID. Either value is sent as the surveyid parameter.
     */
    private String surveyid = "";
    /**
     * Extra key read in init to get the survey id.
     */
    public static String DIAOCHABIAO_ID = "diaochabiao_id";
    /**
     * Sent as the COME_TYPE extra whenever a result row is opened.
     */
    public static int JIAOLIU_CODE = 6663;
    /**
     * Being static, it keeps the userid of the last tapped row across instances and after this
     * activity finishes.
     */
    public static String USER_ID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diaochabiao);
        ButterKnife.bind(this);
        // init must run first, because getData relies on surveyid and on the adapter that init
        // creates.
        init();
        getData();
    }

    private void init() {
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null){
            surveyid = intent.getExtras().getString(DIAOCHABIAO_ID);
        }
        tv_title.setText("填写结果");
        tv_null1.setText("您还没有发放过该调查表");
        tv_null2.setText("");
        tv_null2.setVisibility(View.GONE);
        ll_tankuang.setVisibility(View.GONE);
        iv_right.setVisibility(View.INVISIBLE);
        lv_pull.setCanRefresh(true);
        // Only refresh is enabled, and onLoadMore below is left empty.
        lv_pull.setCanLoadMore(false);
        lv_pull.setPullToRefreshListener(new totem.widget.PullToRefreshListView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        lv_pull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if(list == null || position < 1){
                    return;
                }
                // Positions are offset by one because the pull-to-refresh list counts its header
                // as row 0; taps on the header (position 0) are ignored above.
                USER_ID = list.get(position-1).userid;
                Intent intent = new Intent(DiaoChaBiaoJieGuoActivity.this,DiaoChaBiaoWebActivity.class);
                intent.putExtra(DiaoChaBiaoWebActivity.TITLE_NAME,"填写结果");
                intent.putExtra(DiaoChaBiaoWebActivity.WEBURL, list.get(position-1).huidaurl);
                intent.putExtra(DiaoChaBiaoWebActivity.COME_TYPE,JIAOLIU_CODE);
                startActivity(intent);
            }
        });
        adapter = new DiaoChaBiaoJieGuoAdapter(this, list);
        lv_pull.setAdapter(adapter);
    }

    /**
     * Stays false until a load succeeds, so onResume does not reload before then.
     */
    private boolean isInit = false;
    private void getData() {
        showLoading();
        HashMap<String,String> map = new HashMap<>();
        map.put("surveyid", surveyid);
        Call<DiaoChaBiaoJieGuoRespsone> call = HttpService.getHybpayConnent().postMySurVerValue(map);
        HttpRetrofitUtil.httpResponse(context,false,call, DiaoChaBiaoJieGuoRespsone.class,new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object) {
            }

            @Override
            public void success(Object object) {
                isInit = true;
                hiddenLoadingView();
                DiaoChaBiaoJieGuoRespsone response = (DiaoChaBiaoJieGuoRespsone)object;
                if(response == null)
                    return;
                // A non-empty result replaces the list contents and shows the list. An empty one
                // hides the list and shows ll_none with the text set in init, leaving older rows
                // in the list untouched.
                if(response.data.size()>0){
                    lv_pull.setVisibility(View.VISIBLE);
                    lv_pull.refreshComplete(new Date());
                    list.clear();
                    list.addAll(response.data);
                    adapter.notifyDataSetChanged();
                    ll_none.setVisibility(View.GONE);
                }else{
                    lv_pull.setVisibility(View.GONE);
                    ll_none.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(String msg,boolean status) {
                hiddenLoadingView();

                // Any failure switches to the empty-state panel, even when rows from an earlier
                // load are still in the list.
                lv_pull.setVisibility(View.GONE);
                ll_none.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The binder attaches this handler to iv_left only, so the id check matches and the screen
     * closes.
     */
    @OnClick({R.id.iv_left})
    public void onViewClick(View view){
        if(view.getId() == R.id.iv_left){
            finish();
        }
    }

    //友盟统计
    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume is paired with the MobclickAgent.onPause call in onPause below.
        MobclickAgent.onResume(this);
        if(isInit){
            getData();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
