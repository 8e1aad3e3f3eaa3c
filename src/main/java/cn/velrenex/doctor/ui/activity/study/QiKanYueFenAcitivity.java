/*
 * Shows the issues of one magazine in a three-column grid. The magazine arrives as the Parcelable
 * "qkzz". loadPage requests its issues 20 at a time by magazine id and adds them to issues, which
 * the adapter shares. Tapping an issue opens QiKanXiangQingAcitivity with that issue and the
 * magazine title. Only page 1 is requested here, from onCreate and from the refresh button.
 */
package cn.velrenex.doctor.ui.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import android.text.TextUtils;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.QiKanYueFenResponse;
import cn.velrenex.doctor.model.QiKanYueFen;
import cn.velrenex.doctor.model.QiKanZaZhi;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.QiKanYueFenAdapter;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class QiKanYueFenAcitivity extends BaseTitleActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    QiKanYueFenAdapter adapter;
    private ImageView refreshButton;
    /**
     * Shared with the adapter, so loadPage changes this list and then notifies.
     */
    List<QiKanYueFen> issues = new ArrayList<QiKanYueFen>();
    //显示期刊实体
    QiKanZaZhi magazine = new QiKanZaZhi();

    /**
     * 分页加载期刊数据
     *
     * @param page 页码
     */
    private void loadPage(final int page) {
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", "20");
        Call<QiKanYueFenResponse> call = HttpService.getHybsConnent().postQiKanNewsList(magazine.getId(), params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, QiKanYueFenResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object object) {
                dismissDialog();
                QiKanYueFenResponse response = (QiKanYueFenResponse) object;
                // Page 1 clears the list first, so a refresh replaces the grid instead of
                // duplicating it; any other page number would be appended after what is shown.
                if (page == 1) issues.clear();
                if (response.getData() != null) issues.addAll(response.getData());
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

    private void initViews() {
        setTitleVal(magazine.getTitle());
        showLeftBtn();

        refreshButton = (ImageView) findViewById(R.id.iv_refresh);
        refreshButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_book);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new QiKanYueFenAdapter(mContext, issues);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(new QiKanYueFenAdapter.OnItemClickListener() {
            @Override
            public void ItemClickListener(View view, int pos) {
                // 打开该期目录
                Intent intent = new Intent(mContext, QiKanXiangQingAcitivity.class);
                // The issue object itself is passed, and the detail screen reads it back under
                // "qkyf" as its magazineMonth.
                intent.putExtra("qkyf", issues.get(pos));
                intent.putExtra("qikanName", magazine.getTitle());
                startActivity(intent);
            }

            @Override
            public void ItemLongClickListener(View view, int pos) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Reloads from page 1 and shows the grid again.
            case R.id.iv_refresh:
                loadPage(1);
                recyclerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override protected int getContentViewLayoutID() { return R.layout.fragment_qikanzazhi; }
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
        // initViews must run before loadPage, since the success callback notifies the adapter that
        // initViews creates.
        if (intent != null) {
            magazine = intent.getParcelableExtra("qkzz");
            initViews();
            loadPage(1);
        } else {
            Toast.makeText(this, "数据获取失败!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
