/*
 * Shows the doctor's income history as an expandable list. Each server record becomes a group row
 * with its date, total and settle flag, and its breakdown becomes six child rows. The same
 * groupArray and childArray instances given to the adapter are cleared and refilled by initData,
 * which then notifies the adapter. isOpen records which groups are expanded and is passed to the
 * adapter on every expand or collapse; it stays null until the first load with data.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ShouruChildResponse;
import cn.velrenex.doctor.http.ShouruResponse;
import cn.velrenex.doctor.model.ShouruFatherBean;
import cn.velrenex.doctor.model.ShouruShowBean;
import cn.velrenex.doctor.ui.activity.other.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.SimpleExpandableListAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;

/**
 * 收入明细
 *
 */
public class ShouruActivity extends BaseTitleActivity {
    /**
     * 可以收缩的listview
     */
    private ExpandableListView expandableListView;
    /**
     * listview适配器
     */
    private SimpleExpandableListAdapter simpleExpandableListAdapter;
    /**
     * 记录父listview的状态
     */
    private boolean isOpen[] = null;

    /**
     * 父列表容器
     */
    private LinkedList<ShouruFatherBean> groupArray = new LinkedList<>();
    /**
     * 子列表容器，每组为一个收入分项列表
     */
    private List<LinkedList<ShouruShowBean>> childArray = new ArrayList<>();


    /**
     * Sets the layout directly and calls init, which wires up the list and starts the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouru_layout);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        setTitleVal("收入明细");
        expandableListView = (ExpandableListView) findViewById(R.id.shouru_list);
        // The adapter is built over the two container lists before any data arrives, so it starts
        // empty.
        simpleExpandableListAdapter = new
                SimpleExpandableListAdapter(this, groupArray, childArray);
        expandableListView.setAdapter(simpleExpandableListAdapter);
        // A null indicator removes the default group expand arrow.
        expandableListView
                .setGroupIndicator(null);
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // isOpen is null until data loads, so expand and collapse events before then are
                // ignored. After a load its length equals the group count, so groupPosition
                // indexes it directly.
                if (isOpen != null) {
                    isOpen[groupPosition] = false;
                    simpleExpandableListAdapter.setExpend(isOpen);
                    simpleExpandableListAdapter.notifyDataSetChanged();
                }
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (isOpen != null) {
                    isOpen[groupPosition] = true;
                    simpleExpandableListAdapter.setExpend(isOpen);
                    simpleExpandableListAdapter.notifyDataSetChanged();
                }
            }
        });
        getData();
    }

    /**
     * Sends the access token and the stored user_id as doctor_id, with setAppFlag applied to the
     * parameter map.
     */
    private void getData() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("access_token", GlobalConstant.ACCESS_TOKEN);
        maps.put("doctor_id", PreferenceUtilsUserInfo.getString(context, "user_id", ""));

        final Call<ShouruResponse> call = HttpService.getAppConnent().postAccountHistory(HttpRetrofitUtil.setAppFlag(maps));
        HttpRetrofitUtil.httpResponse(context, false, call, ShouruResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object tag) {

            }

            @Override
            public void success(Object o) {
                // The loading view is hidden only while the activity is not finishing.
                if (!context.isFinishing())
                    hiddenLoadingView();//隐藏进度条
                ShouruResponse response = (ShouruResponse) o;
                if (response != null) {
                    // An unsuccessful reply shows the server's message when there is one,
                    // otherwise a fixed failure text; a null response uses the same fallback text.
                    if (response.isSuccess()) {
                        initData(response);

                    } else {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            showToast(response.getMessage());
                        } else {
                            showToast("收入明细获取失败");
                        }
                    }
                } else {
                    showToast("收入明细获取失败");
                }
            }

            // Transport failures show nothing and leave the list as it was.
            @Override
            public void fail(String msg, boolean netError) {

            }

        });
    }

    /**
     * Rebuilds both containers from response.data in the same order, one group and one child list
     * per record. For example, three records give three groups, three child lists of six rows each
     * (or empty when detail is null), and a new isOpen of length 3. An empty data list leaves the
     * previous contents in place, but the adapter is still notified.
     */
    private void initData(ShouruResponse response) {
        List<ShouruChildResponse> childResponse = response.data;
        if (!BaseUtil.isEmpty(childResponse)) {
            groupArray.clear();
            childArray.clear();
            for (ShouruChildResponse child : childResponse) {
                ShouruFatherBean shouruFatherBean = new ShouruFatherBean();
                shouruFatherBean.pay_date = child.start_time;
                shouruFatherBean.money = child.doctor_income;
                shouruFatherBean.settle_flag = child.settle_flag;
                groupArray.add(shouruFatherBean);
                // A group without detail gets an empty child list, so child lists keep matching
                // group positions.
                if (child.detail != null) {
                    LinkedList<ShouruShowBean> linkedList1 = new LinkedList<>();
                    // Six rows in a fixed order, each tagged with a type key and holding the
                    // matching detail amount.
                    ShouruShowBean showBean = new ShouruShowBean();
                    showBean.type = "service";
                    showBean.content = child.detail.service_income;
                    linkedList1.add(showBean);
                    showBean = new ShouruShowBean();
                    showBean.type = "youxiao";
                    showBean.content = child.detail.follow_reply_income;
                    linkedList1.add(showBean);
                    showBean = new ShouruShowBean();
                    showBean.type = "zixun";
                    showBean.content = child.detail.consult_reply_income;
                    linkedList1.add(showBean);
                    showBean = new ShouruShowBean();
                    showBean.type = "zhuyutie";
                    showBean.content = child.detail.seek_help_income;
                    linkedList1.add(showBean);
                    showBean = new ShouruShowBean();
                    showBean.type = "qita";
                    showBean.content = child.detail.other_income;
                    linkedList1.add(showBean);
                    showBean = new ShouruShowBean();
                    showBean.type = "cankao";
                    showBean.content = child.detail.follow_allowance;
                    linkedList1.add(showBean);
                    childArray.add(linkedList1);
                } else {
                    childArray.add(new LinkedList<ShouruShowBean>());
                }
            }
            // A new array on every load, so all entries start false.
            isOpen = new boolean[groupArray.size()];
            simpleExpandableListAdapter.setExpend(isOpen);
        }
        // Called even when the data list was empty, so the list redraws with its current contents.
        simpleExpandableListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Base-class click handling runs first; left_btn then finishes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;

            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
