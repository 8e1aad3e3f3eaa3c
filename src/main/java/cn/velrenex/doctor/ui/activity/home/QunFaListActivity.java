/*
 * Lets the doctor pick bulk-message recipients under three fixed categories (my patients,
 * department patients, follow-up patients), each expanded into groups loaded from the server. init
 * wires the expandable list and restores earlier picks from the launching intent, then initData
 * fetches the groups and setData rebuilds the parent and child lists, registering one key per
 * group in dataList and groupNameArr. Tapping a group opens QunFaUserActivity with that group's
 * current picks, and its result replaces the entry under the returned key. The OK button returns
 * groupNameArr and dataList to the caller with result code 10.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.QunFaListResponse;
import cn.velrenex.doctor.model.MapTransportBean;
import cn.velrenex.doctor.model.QunFaGroupBean;
import cn.velrenex.doctor.model.QunFaItemListBean;
import cn.velrenex.doctor.model.QunFaUserBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.QunFaListAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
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
 * 群发列表
 *
 */
public class QunFaListActivity extends BaseTitleActivity {

    private ExpandableListView expandableListView;//展示列表
    private LinkedList<QunFaGroupBean> groupArray = new LinkedList<QunFaGroupBean>();//父列表
    /**
     * Stays null until setData sizes it to the parent count, so the expand and collapse listeners
     * do nothing before data arrives.
     */
    private boolean[] isOpen = null;//各父列表是否展开的标记
    private List<ArrayList<QunFaItemListBean>> childArray = new ArrayList<ArrayList<QunFaItemListBean>>();//子列表
    //父列表标题
    private String[] groupArr = {"我的患者", "科室患者", "随访患者"};
    /**
     * Index-aligned with groupArr; each entry is the suffix appended to a group_id to form a
     * dataList key, e.g. group_id "12" under index 1 gives "12_keshi".
     */
    private String[] groupArrType = {"my", "keshi", "suifang"};
    public QunFaListAdapter qunFaListAdapter;
    private TextView ok_btn;

    /**
     * Maps a key such as "12_my" to the users picked in that group; it is passed in and out
     * through MapTransportBean and is not cleared by setData.
     */
    public HashMap<String, ArrayList<QunFaUserBean>> dataList = new HashMap<>();
    /**
     * Keys of the groups in the current list, in display order; the totals on the button and the
     * user page sum dataList only over these keys.
     */
    public ArrayList<String> groupNameArr = new ArrayList<>();//分组键名集合
    private ArrayList<QunFaUserBean> listArr = new ArrayList<>();//选择后的列表数据
    private ArrayList<QunFaItemListBean> numBerList = new ArrayList<>();


    @Override
    protected void initViewsAndEvents() {
        // init must run first: it builds the adapter and restores dataList, both of which setData
        // uses when the response arrives.
        init();
        initData();
    }

    /**
     * 获取列表数据的接口
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        // An empty doctor id is sent when none is stored.
        params.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        Call<QunFaListResponse> responseCall = HttpService.getAppConnent().
                postQunfaGroupList(HttpRetrofitUtil.setAppFlag(params));
        HttpRetrofitUtil.httpResponse((Activity) mContext, false, responseCall, QunFaListResponse.class,
                new RetrofItResponse() {
                    @Override
                    public void success(Object response) {
                        QunFaListResponse responseStatus = (QunFaListResponse) response;
                        if (responseStatus != null) {
                            // Only status 1 counts as success; other statuses leave the list as it
                            // was, with no message.
                            if (responseStatus.getStatus() == 1) {
                                    QunFaListActivity.this.setData(responseStatus);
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

    /**
     * 初始化VIew
     */
    private void init() {
        setTitleVal("群发对象");

        ok_btn = (TextView) findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(this);

        expandableListView = (ExpandableListView) findViewById(R.id.qunfa_fenzu_list);

        //初始化父列表的数据
        qunFaListAdapter = new QunFaListAdapter(this, groupArray, childArray);
        expandableListView.setAdapter(qunFaListAdapter);
        expandableListView.setGroupIndicator(null);

        //折叠父列表
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                if (isOpen != null) {
                    isOpen[i] = false;
                    qunFaListAdapter.setExpend(isOpen);
                    qunFaListAdapter.notifyDataSetChanged();
                }
            }
        });
        //展开父列表
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                if (isOpen != null) {
                    isOpen[i] = true;
                    qunFaListAdapter.setExpend(isOpen);
                    qunFaListAdapter.notifyDataSetChanged();
                }
            }
        });
        //子列表的点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // dataSize sums picks over every listed group, so the user page can show the
                // overall total; e.g. 2 picks in "3_my" and 1 in "8_keshi" give 3.
                ArrayList<QunFaUserBean> listBeanArr = new ArrayList<QunFaUserBean>();
                int dataSize = 0;
                if(groupNameArr != null && groupNameArr.size() > 0){
                    for(int a = 0 ; a < groupNameArr.size() ; a++){
                        if(!BaseUtil.isEmpty(dataList.get(groupNameArr.get(a)))){
                            dataSize = dataSize + dataList.get(groupNameArr.get(a)).size();
                        }
                    }
                }
                // Parent index i picks the suffix, which holds because setData fills childArray in
                // groupArr order.
                String type = groupArrType[i];
                if(!TextUtils.isEmpty(childArray.get(i).get(i1).getGroup_id() + "_" + type)){
                    // This lookup can return null when no entry exists for the key; the listArr
                    // extra is then left out below.
                    listBeanArr = dataList.get(childArray.get(i).get(i1).getGroup_id() + "_" + type);
                }
                Intent in = new Intent(QunFaListActivity.this, QunFaUserActivity.class);
                in.putExtra("group_id", childArray.get(i).get(i1).getGroup_id());
                in.putExtra("group_name", childArray.get(i).get(i1).getGroup_name());
                in.putExtra("group_type", childArray.get(i).get(i1).getGroup_id() + "_" + type);
                if(!BaseUtil.isEmpty(listBeanArr)){
                    in.putExtra("listArr", listBeanArr);
                }
                in.putExtra("type", type);
                in.putExtra("dataSize", dataSize);
                // Request code 10 is what onActivityResult matches; the result code sent back is
                // not checked there.
                startActivityForResult(in, 10);

                // Returning false leaves the list view's default child-click handling in place.
                return false;
            }
        });

        // Extras are present when the caller reopens this page with an earlier selection, so the
        // previous picks and totals are restored.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                MapTransportBean mapTransportBean = (MapTransportBean) getIntent().getExtras().getSerializable("mapTransportBean");
                // If the caller sent extras without this list, an empty list is used.
                groupNameArr = getIntent().getExtras().getStringArrayList("groupNameArr");
                if (groupNameArr == null) {
                    groupNameArr = new ArrayList<>();
                }
                if(mapTransportBean != null){
                    if(mapTransportBean.getDataList() != null && mapTransportBean.getDataList().size() > 0){
                        dataList = mapTransportBean.getDataList();
                    }
                }
                // Shows the restored total before the network list arrives; setData later replaces
                // groupNameArr's contents with the freshly loaded keys.
                setOkText();
            }
        }
    }

    /**
     * 分组数据处理
     *
     * @param responseStatus
     */
    private void setData(QunFaListResponse responseStatus) {
        if (responseStatus != null) {
            ArrayList<QunFaItemListBean> mylist = responseStatus.getData().getMy();
            ArrayList<QunFaItemListBean> keshilist = responseStatus.getData().getKeshi();
            ArrayList<QunFaItemListBean> suifanglist = responseStatus.getData().getSuifang();

            // Cleared in place rather than reassigned, since the adapter was built with these same
            // list objects.
            groupArray.clear();
            childArray.clear();
            // dataList is kept while its keys are re-added below, so picks for groups still
            // present survive a reload.
            groupNameArr.clear();

            for (int i = 0; i < groupArr.length; i++) {
                QunFaGroupBean qunFaGroupBean = new QunFaGroupBean();
                qunFaGroupBean.setTitle(groupArr[i]);
                qunFaGroupBean.setType(groupArrType[i]);
                groupArray.add(qunFaGroupBean);
                // Index i selects which response list feeds parent i; each list is added to
                // childArray even when empty, keeping it index-aligned with groupArray.
                switch (i) {
                    case 0:
                        if (!BaseUtil.isEmpty(mylist)) {
                            for(int j = 0; j < mylist.size() ; j++){
                                // An existing pick list is kept; a new empty list is stored only
                                // when BaseUtil.isEmpty reports none for this key.
                                if(BaseUtil.isEmpty(dataList.get(mylist.get(j).getGroup_id() + "_my"))){
                                    dataList.put(mylist.get(j).getGroup_id() + "_my", new ArrayList<QunFaUserBean>());
                                }
                                groupNameArr.add(mylist.get(j).getGroup_id() + "_my");
                            }
                        }
                        childArray.add(mylist);
                        break;
                    case 1:
                        if (!BaseUtil.isEmpty(keshilist)) {
                            for(int j = 0; j < keshilist.size() ; j++){
                                if(BaseUtil.isEmpty(dataList.get(keshilist.get(j).getGroup_id() + "_keshi"))){
                                    dataList.put(keshilist.get(j).getGroup_id() + "_keshi", new ArrayList<QunFaUserBean>());
                                }
                                groupNameArr.add(keshilist.get(j).getGroup_id() + "_keshi");
                            }
                        }
                        childArray.add(keshilist);
                        break;
                    case 2:
                        if (!BaseUtil.isEmpty(suifanglist)) {
                            for(int j = 0; j < suifanglist.size() ; j++){
                                if(BaseUtil.isEmpty(dataList.get(suifanglist.get(j).getGroup_id() + "_suifang"))){
                                    dataList.put(suifanglist.get(j).getGroup_id() + "_suifang", new ArrayList<QunFaUserBean>());
                                }
                                groupNameArr.add(suifanglist.get(j).getGroup_id() + "_suifang");
                            }
                        }
                        childArray.add(suifanglist);
                        break;
                }
            }

            // A new all-false array marks every group collapsed after each load.
            isOpen = new boolean[groupArray.size()];
            qunFaListAdapter.setExpend(isOpen);
        }
            // Runs even when the response is null, so the list redraws either way.
            qunFaListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                    finish();
                break;
            case R.id.ok_btn:
                // A result is returned only when dataList has at least one key; otherwise the
                // button does nothing.
                if(dataList != null && dataList.size() > 0){
                    Intent in = new Intent();
                    in.putExtra("groupNameArr", groupNameArr);
                    MapTransportBean mapTransportBean = new MapTransportBean();
                    mapTransportBean.setDataList(dataList);
                    in.putExtra("dataList", mapTransportBean);
                    // The caller reads "groupNameArr" and a MapTransportBean under "dataList" with
                    // result code 10.
                    setResult(10, in);
                    finish();
                }
                break;
        }
    }
    /**
     * 显示选中数据
     */
    public void setOkText(){
        // Sums the list sizes for each key in groupNameArr, skipping empty entries; e.g. lists of
        // sizes 2, 0 and 1 show "确定(3)".
        int dataSize = 0;
        if(groupNameArr != null && groupNameArr.size() > 0){
            for(int i = 0 ; i < groupNameArr.size() ; i++){
                if(!BaseUtil.isEmpty(dataList.get(groupNameArr.get(i)))){
                dataSize = dataSize + dataList.get(groupNameArr.get(i)).size();
                }
            }
        }
        ok_btn.setText("确定"+"("+ dataSize + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 10:
                if (data != null) {
                    //选择用户页的返回数据
                    listArr = (ArrayList<QunFaUserBean>) data.getSerializableExtra("list_Arr");
                    String type = data.getStringExtra("group_type");
                    if (listArr != null && !TextUtils.isEmpty(type)) {
                        // Replaces that group's picks wholesale, including with an empty list when
                        // the user cleared every pick.
                        dataList.remove(type);
                        dataList.put(type, listArr);
                        qunFaListAdapter.notifyDataSetChanged();
                        setOkText();
                    }
                }
                break;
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
        return R.layout.qunfa_fenzhu_layout;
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
        // Analytics session tracking; each onResume call is paired with the onPause call below.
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
