/*
 * Shows a paged list of surgery and referral entries for the signed-in doctor, requested 20 per
 * page. initViews wires the refresh layout, list and adapter around the shared items list, then
 * sends the first request. SurgeryListHandler and SurgeryRefreshListener both receive this
 * activity to handle replies and refresh gestures. onResume reloads only while needsReload is set.
 * Tapping a row opens that doctor's home page, and the right title button opens the appointment
 * list.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.other.BaseTitleActivity;
import cn.velrenex.doctor.model.ShouShuBean;
import cn.velrenex.doctor.ui.adapter.ShouShuAdapter;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.util.AppPreferences.PrefUtil;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import totem.net.HttpClient;

public class ShouShuAcitivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    ListView listView;
    TextView emptyText;
    HybRefreshLayout refreshLayout;
    /**
     * Built over the items list itself, so entries added to items appear once the adapter is
     * notified.
     */
    ShouShuAdapter adapter;

    boolean needsReload = false;
    /**
     * Page numbers start at 1 and are sent as the "page" parameter.
     */
    int pageIndex = 1;

    ArrayList<ShouShuBean> items = new ArrayList<>();

    /**
     * Load-more is turned off before each request so a second page request cannot start; it is not
     * turned back on in this method.
     */
    final void loadSurgeryList() {
        RequestParams params = new RequestParams();
        params.put("page", pageIndex);
        params.put("limit", "20");
        // Sends an empty doct_id when no user_id is stored.
        params.put("doct_id", PrefUtil.getString(this, "user_id", ""));
        refreshLayout.setCanLoadMore(false);

        HttpClient.requestUrl(context, "https://s.service.example/api/v1/doctor/surgery/list", params, new SurgeryListHandler(this));
    }

    private void initViews() {
        setTitleVal("转诊/手术");
        setRightBtn2Text("我的预约");
        emptyText = (TextView) findViewById(R.id.none_shoushu);
        refreshLayout = (HybRefreshLayout) findViewById(R.id.hyb_refresh);
        refreshLayout.setCanLoadMore(true);
        refreshLayout.setLayoutRefreshListener(new SurgeryRefreshListener(this));
        listView = (ListView) findViewById(R.id.lv_pull);
        listView.setOnItemClickListener(this);
        // The adapter must exist before loadSurgeryList runs, since the list and adapter share
        // items.
        adapter = new ShouShuAdapter(this, items);
        listView.setAdapter(adapter);
        loadSurgeryList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn2:
                Intent intent = new Intent(this, AppointmentActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoushu);
        initViews();
        showLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes items directly, so the list is assumed to have no header rows; rows
        // with an empty doct_id do nothing when tapped.
        if (!TextUtils.isEmpty(items.get(position).doct_id)) {
            Intent intent = new Intent(context, DoctorHomeActivity.class);
            intent.putExtra("user_id", items.get(position).doct_id);
            context.startActivity(intent);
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
        // needsReload starts false and is not set in this class, so the first resume does not
        // repeat the load from initViews.
        if (needsReload) {
            loadSurgeryList();
        }
    }

}
