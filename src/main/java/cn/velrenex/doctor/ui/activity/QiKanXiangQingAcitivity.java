package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.QiKanMuLu;
import cn.velrenex.doctor.model.QiKanYueFen;
import cn.velrenex.doctor.ui.adapter.QiKanXiangQingAdapter;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import cn.velrenex.doctor.AppConfig;
import totem.http.HttpClient;

public class QiKanXiangQingAcitivity extends BaseFragmentTitleActivity implements View.OnClickListener{
    private ListView magazineList;
    QiKanXiangQingAdapter adapter;
    List<QiKanMuLu> directoryItems = new ArrayList<QiKanMuLu>();
    private QiKanYueFen magazineMonth = new QiKanYueFen();
    private String periodicalName = "";
    LinearLayout mainLayout;
    private ImageView refreshButton;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_btn:
                finish();
                // Refresh shows the main layout again and reloads the directory for the same issue
                // id.
                break;
            case R.id.iv_refresh:
                loadDirectory();
                mainLayout.setVisibility(View.VISIBLE);
                showProgressbar();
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
        magazineList.setOnItemClickListener(new DirectoryItemClickListener(this));
    }
    private void loadDirectory(){
        showProgressbar();
        RequestParams params = new RequestParams();
        params.put("accesstoken", AppConfig.accessToken);
        // The directory is requested by the id of the issue passed in as "qkyf".
        params.put("id",magazineMonth.getId());
        HttpClient.post(this, "https://api.example/api/v1/news/magazine/directory", params, new DirectoryResponseHandler(this));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qikanxiangqing);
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
