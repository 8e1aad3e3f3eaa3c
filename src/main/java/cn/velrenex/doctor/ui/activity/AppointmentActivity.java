/*
 * Lists the doctor's surgery appointment orders in a pull-to-refresh list and pages through them.
 * loadData(0) shows a loading indicator and restarts at page 1, while loadData(1) moves to the
 * next page. Both send the access token, the page number and a limit of 20 to the order-list
 * endpoint, handing the reply to a LoadCallback. The adapter is built over the same appointments
 * list that item clicks read from. Tapping the empty view reloads from page 1, and tapping an item
 * opens ShouShuWebActivity with that item's url.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.other.BaseTitleActivity;
import cn.velrenex.doctor.model.AppointmentBean;
import cn.velrenex.doctor.ui.adapter.AppPointMentAdapter;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import totem.http.HttpClient;
import totem.widget.PullToRefreshListView;

public class AppointmentActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    PullToRefreshListView listView;
    LinearLayout emptyView;
    private TextView emptyTitle, emptySubtitle;
    AppPointMentAdapter adapter;
    /**
     * One-based page number for the next request.
     */
    int page = 1;
    ArrayList<AppointmentBean> appointments = new ArrayList<>();
    PullToRefreshListView.PullToRefreshListener refreshListener = new RefreshListener(this);

    private void initViews() {
        setTitleVal("预约手术");
        emptyView = (LinearLayout) findViewById(R.id.ll_none);
        emptyTitle = (TextView) findViewById(R.id.tv_null1);
        emptySubtitle = (TextView) findViewById(R.id.tv_null2);
        emptyTitle.setText("您还没有预约过转诊/手术");
        emptySubtitle.setVisibility(View.GONE);
        // Clicks on the empty view reach onClick, which reloads from the first page.
        emptyView.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.lv_pull);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setPullToRefreshListener(refreshListener);
        listView.setOnItemClickListener(this);
        // The adapter and item clicks share the appointments list, so they stay aligned.
        adapter = new AppPointMentAdapter(this, appointments);
        listView.setAdapter(adapter);
    }

    /**
     * Any mode other than 0 or 1 leaves page as it is and asks for that page again without the
     * loading indicator. After a refresh, two load-more calls request pages 2 and then 3.
     */
    final void loadData(int mode) {
        switch (mode) {
            case 0: // reload from the first page
                showLoading();
                page = 1;
                break;
            case 1: // load the next page
                page++;
                break;
        }
        RequestParams params = new RequestParams();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        params.put("page", page);
        params.put("limit", "20");
        HttpClient.get(context, "https://s.doctorapp.example/api/v1/doctor/surgery/order/list", params, new LoadCallback(this));
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; only the empty view and the back button are
        // handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_none:
                loadData(0);
                break;
            case R.id.left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_layout);
        initViews();
        // The first load runs after initViews, so the list and its listener already exist.
        loadData(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one past the list index, so position 1 opens appointments.get(0).
        context.startActivity(new Intent(context, ShouShuWebActivity.class)
                .putExtra(ShouShuWebActivity.URL_EXTRA_KEY, appointments.get(position - 1).url)
                .putExtra("title_name","预约订单详情"));
    }
}
