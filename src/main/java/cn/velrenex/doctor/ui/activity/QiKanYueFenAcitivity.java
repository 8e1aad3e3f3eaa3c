package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.QiKanYueFen;
import cn.velrenex.doctor.model.QiKanZaZhi;
import cn.velrenex.doctor.ui.adapter.MagazineIssueAdapter;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import totem.http.HttpClient;

public class QiKanYueFenAcitivity extends BaseFragmentTitleActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    MagazineIssueAdapter adapter;
    private ImageView refreshButton;
    List<QiKanYueFen> issues = new ArrayList<QiKanYueFen>();
    //显示期刊实体
    QiKanZaZhi magazine = new QiKanZaZhi();

    /**
     * 分页加载期刊数据
     *
     * @param page 页码
     */
    private void loadPage(int page) {
        showProgressbar();
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        // Pages are fixed at 20 items; refresh always asks for page 1 again.
        params.put("limit", "20");
        HttpClient.post(this, "https://api.example/api/v1/news/" + magazine.getId(), params, new IssueResponseHandler(this));
    }

    private void initViews() {
        setTitleVal(magazine.getTitle());
        showLeftBtn();

        refreshButton = (ImageView) findViewById(R.id.iv_refresh);
        refreshButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_book);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Issues are laid out as a 3-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MagazineIssueAdapter(context, issues);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new IssueItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.iv_refresh:
                loadPage(1);
                recyclerView.setVisibility(View.VISIBLE);
                showProgressbar();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_qikanzazhi);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "qkzz" extra leaves magazine null, and initViews then fails reading its
            // title.
            magazine = intent.getParcelableExtra("qkzz");
            initViews();
            loadPage(1);
        } else {
            Toast.makeText(this, "数据获取失败!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
