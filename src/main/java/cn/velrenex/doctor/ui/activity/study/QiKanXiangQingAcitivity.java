package cn.velrenex.doctor.ui.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.QiKanXiangQingResponse;
import cn.velrenex.doctor.model.QiKanMuLu;
import cn.velrenex.doctor.model.QiKanYueFen;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.QiKanXiangQingAdapter;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.artifex.mupdfdemo.PDFDownUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/** 期刊一期的目录: 点一篇打开其 PDF */
public class QiKanXiangQingAcitivity extends BaseTitleActivity implements View.OnClickListener{
    private ListView magazineList;
    QiKanXiangQingAdapter adapter;
    List<QiKanMuLu> directoryItems = new ArrayList<QiKanMuLu>();
    private QiKanYueFen magazineMonth = new QiKanYueFen();
    private String periodicalName = "";
    LinearLayout mainLayout;
    private ImageView refreshButton;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_btn:
                finish();
                // Refresh shows the main layout again and reloads the directory for the same issue
                // id.
                break;
            case R.id.iv_refresh:
                loadDirectory();
                mainLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void initViews(){
        setTitleVal(periodicalName);
        showLeftBtn();

        refreshButton = (ImageView) findViewById(R.id.iv_refresh);
        refreshButton.setOnClickListener(this);

        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        magazineList = (ListView) findViewById(R.id.lv_mulu);
        // The adapter gets the same directoryItems list and the title, so the title is
        // fixed at creation.
        adapter = new QiKanXiangQingAdapter(this, directoryItems, magazineMonth.getArt_title());
        magazineList.setAdapter(adapter);
        magazineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QiKanMuLu item = directoryItems.get(position);
                PDFDownUtil.openZaZhiPdfView(mContext, item.getAttach_url(), item.getAttach_id() + "", item.getArt_id(), true);
            }
        });
    }
    private void loadDirectory(){
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        // The directory is requested by the id of the issue passed in as "qkyf".
        params.put("id",magazineMonth.getId() + "");
        Call<QiKanXiangQingResponse> call = HttpService.getHybsConnent().postNewsDirectoryl(params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, QiKanXiangQingResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object object) {
                dismissDialog();
                QiKanXiangQingResponse response = (QiKanXiangQingResponse) object;
                directoryItems.clear();
                if (response.getData() != null && response.getData().getArt_attach() != null) directoryItems.addAll(response.getData().getArt_attach());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg, boolean isNetError) {
                dismissDialog();
                if (!TextUtils.isEmpty(msg)) showToast(msg);
            }

            @Override
            public void beforeConnect(Object object) {
            }
        });
    }

    @Override protected int getContentViewLayoutID() { return R.layout.activity_qikanxiangqing; }
    @Override protected View getLoadingTargetView() { return null; }
    @Override protected void getBundleExtras(Bundle extras) { }
    @Override protected void initViewsAndEvents() { }
    @Override protected boolean isBindEventBusHere() { return false; }
    @Override protected void onEventComming(HaoEvent event) { }
    @Override protected boolean toggleOverridePendingTransition() { return false; }
    @Override protected TransitionMode getOverridePendingTransitionMode() { return null; }
    @Override protected boolean isApplyKitKatTranslucency() { return false; }
    @Override protected boolean isApplyStatusBarTranslucency() { return false; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null){
            // getIntent() is not null for a started activity, so the else branch is not reached; a
            // missing "qkyf" extra leaves magazineMonth null and initViews fails on it.
            magazineMonth = intent.getParcelableExtra("qkyf");
            periodicalName = intent.getStringExtra("qikanName");
            initViews();
            loadDirectory();
        }else{
            Toast.makeText(QiKanXiangQingAcitivity.this,"数据获取失败!",Toast.LENGTH_SHORT).show();
            QiKanXiangQingAcitivity.this.finish();
        }

    }
}
