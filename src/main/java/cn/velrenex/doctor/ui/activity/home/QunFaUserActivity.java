/*
 * Shows the users of one group and lets the doctor toggle them for a bulk message. initView reads
 * the group id, type, combined key, the overall pick count and this group's earlier picks from the
 * intent; initData then loads the group's users into arrayList, which the adapter displays. Row
 * taps and the right-hand select-all button edit listArr and adjust dataSize, the total across all
 * groups shown on the OK button. The back key, left button and OK button each return listArr under
 * "list_Arr" and the key under "group_type" with result code 100.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.QuFaUserResponse;
import cn.velrenex.doctor.http.QunFaListResponse;
import cn.velrenex.doctor.model.QunFaUserBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.QunFaUserAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import totem.widget.PullToRefreshListView;

/**
 * 群发选择用户
 */
public class QunFaUserActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener{

    private TextView ok_btn;// 确定按钮
    private QunFaUserAdapter qunFaUserAdapter;//页面数据适配器
    private PullToRefreshListView list;//下拉列表
    /**
     * Every user loaded for this group; the adapter was built on this same list, and row positions
     * index into it.
     */
    private ArrayList<QunFaUserBean> arrayList = new ArrayList<>();
    private String group_id = "";
    private String type = "";
    /**
     * Combined key such as "12_my", sent back so the caller knows which dataList entry to replace.
     */
    private String group_type = "";
    private String group_name = "";
    /**
     * Total picks across all groups, seeded by the caller and adjusted locally as this group's
     * picks change.
     */
    private int dataSize=0;
    /**
     * True means the next right-button press selects everyone; false means it clears the
     * selection.
     */
    private boolean isSelectAll = true;

    /**
     * Refresh and load-more are both switched off in initView, so these callbacks have nothing to
     * do.
     */
    PullToRefreshListView.PullToRefreshListener dataLoader = new PullToRefreshListView.PullToRefreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

        }
    };
    /**
     * This group's current picks, seeded from the caller and returned on every exit.
     */
    private ArrayList<QunFaUserBean> listArr = new ArrayList<>();
    /**
     * Scratch flag for onItemClick, reset to false each time it is consumed.
     */
    private boolean isSelect = false;

    @Override
    protected void initViewsAndEvents() {

        initView();
        initData();
    }

    private void initData(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        // group_id and type are read in initView, which therefore must run before this method.
        params.put("group_id", group_id);
        params.put("type", type);
        Call<QuFaUserResponse> responseCall = HttpService.getAppConnent().
                postQunfaGroupUser(HttpRetrofitUtil.setAppFlag(params));
        HttpRetrofitUtil.httpResponse((Activity) mContext, false, responseCall, QunFaListResponse.class,
                new RetrofItResponse() {
                    @Override
                    public void success(Object response) {
                        QuFaUserResponse responseStatus = (QuFaUserResponse) response;
                        if (responseStatus != null) {
                            if (responseStatus.getStatus() == 1) {
                                if (!BaseUtil.isEmpty(responseStatus.getData())) {
                                    // Appended to arrayList, which starts empty because data is
                                    // loaded once per page.
                                    arrayList.addAll(responseStatus.getData());
                                    // When the earlier picks match the loaded count, the button
                                    // starts in clear mode; only sizes are compared, not which
                                    // users were picked.
                                    if(listArr != null && listArr.size()==arrayList.size()){
                                        setRightBtn2Text("取消全选");
                                        isSelectAll = false;
                                    }
                                    qunFaUserAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void beforeConnect(Object o) {

                    }

                    @Override
                    public void fail(String errorMsg, boolean isCustomFail) {
                        dismissDialog();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            showToast(errorMsg);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                    Intent in = new Intent();
                    in.putExtra("list_Arr", listArr);
                    in.putExtra("group_type", group_type);
                    // The left button returns the same result as the back key and OK button.
                    setResult(100, in);
                    finish();

                break;
            case R.id.right_btn2:
                // The flag is flipped before calling selectAll, so selectAll receives the new
                // mode.
                if(isSelectAll){
                    isSelectAll = false;
                    setRightBtn2Text("取消全选");
                    selectAll(isSelectAll);
                }else{
                    setRightBtn2Text("全选");
                    isSelectAll = true;
                    selectAll(isSelectAll);
                }
                break;
        }
    }

    /**
     * 全选或者取消全部
     * @param isSelectAll
     */
    private void selectAll(boolean isSelectAll){
        // Taken before clearing so the old contribution can be removed from dataSize: with
        // dataSize 7, 2 earlier picks and 5 users, selecting all gives 7-2+5 = 10; clearing
        // afterwards gives 10-5+0 = 5.
        int previousCount = listArr.size();
        if(listArr != null && listArr.size() > 0){
            listArr.clear();
        }
        // False here means select everyone, matching the flipped flag passed from onClick.
        if (!isSelectAll) {
            listArr.addAll(arrayList);
        }else{
            listArr.clear();
        }
        // dataSize also counts other groups' picks, so only this group's change is applied to it.
        dataSize = Math.max(0, dataSize - previousCount) + listArr.size();
        setOkText();
        qunFaUserAdapter.setSelect(listArr);
        qunFaUserAdapter.notifyDataSetChanged();
    }

    private void initView(){
        if(getIntent() != null){
            if(getIntent().getExtras() != null){
                // These keys match the extras QunFaListActivity puts on its intent.
                group_id = getIntent().getStringExtra("group_id");
                group_name = getIntent().getStringExtra("group_name");
                type = getIntent().getStringExtra("type");
                group_type = getIntent().getStringExtra("group_type");
                dataSize = getIntent().getIntExtra("dataSize", 0);
                // Earlier picks are copied in so the adapter marks them and later toggles find
                // them.
                if(!BaseUtil.isEmpty((List) getIntent().getSerializableExtra("listArr"))) {
                    listArr.addAll((Collection<? extends QunFaUserBean>) getIntent().getSerializableExtra("listArr"));
                }
            }
        }
        if(!TextUtils.isEmpty(group_name)){
        setTitleVal(group_name);
        }
        // Starts in select-all mode; the load response may switch it to clear mode.
        setRightBtn2Text("全选");

        ok_btn = (TextView) findViewById(R.id.ok_btn);
        list = (PullToRefreshListView) findViewById(R.id.qunfa_list);
        list.setCanRefresh(false);
        list.setCanLoadMore(false);
        list.setOnItemClickListener(this);
        list.setPullToRefreshListener(dataLoader);
        qunFaUserAdapter = new QunFaUserAdapter(this, arrayList);
        list.setAdapter(qunFaUserAdapter);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent in = new Intent();
                    in.putExtra("list_Arr", listArr);
                    in.putExtra("group_type", group_type);
                    setResult(100, in);
                    finish();
            }
        });
        if(listArr.size() > 0){
            qunFaUserAdapter.setSelect(listArr);
        }
        // Shows the overall total passed in by the caller before any change is made here.
        setOkText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the result and finishes, then still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent in = new Intent();
            in.putExtra("list_Arr", listArr);
            in.putExtra("group_type", group_type);
            setResult(100, in);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setOkText(){
        ok_btn.setText("确定"+"("+ dataSize + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row positions are offset by one, so the row at position 1 maps to arrayList index 0.
        QunFaUserBean qunFaUserBean = arrayList.get(i - 1);
        if(qunFaUserBean != null){
            // Toggles by user_id: a match is removed and dataSize lowered but never below 0; no
            // match appends. E.g. with picked ids [4, 9], tapping 9 mismatches at 4, then matches
            // and removes it, leaving [4]; tapping 7 matches nothing, so 7 is added.
            if(listArr.size() != 0) {
                for (int a = 0; a < listArr.size(); a++) {
                    if(!listArr.get(a).getUser_id().equals(qunFaUserBean.getUser_id())){
                        isSelect = true;
                    }else{
                        listArr.remove(a);
                        if(dataSize > 0){
                            dataSize--;
                        }
                        isSelect = false;
                        break;
                    }
                }
                if(isSelect){
                    isSelect = false;
                    listArr.add(qunFaUserBean);
                    dataSize++;
                }
            }else{
                listArr.add(qunFaUserBean);
                dataSize++;
            }
            setOkText();
            // The adapter gets the updated picks before redrawing, so the tapped row's mark
            // changes.
            qunFaUserAdapter.setSelect(listArr);
            qunFaUserAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.qunfa_user_list;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
