/*
 * Lets the doctor choose group-message recipients from three fixed categories, each holding
 * server-defined subgroups. onCreate runs initViews, which builds the expandable list and restores
 * an earlier selection from the "groupNameArr" and "mapTransportBean" extras. loadGroups then
 * fetches the subgroup lists, and fillGroups turns a QunFaListResponse into headers, child lists
 * and map keys. Picks for each subgroup live in usersByGroup under a key made of group_id plus
 * "_my", "_keshi" or "_suifang", and groupKeys lists the keys currently shown. onActivityResult
 * stores picks returned for request code 10, and the confirm button sends groupKeys and
 * usersByGroup back with result code 10.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.QunFaListResponse;
import cn.velrenex.doctor.model.MapTransportBean;
import cn.velrenex.doctor.model.QunFaGroupBean;
import cn.velrenex.doctor.model.QunFaItemListBean;
import cn.velrenex.doctor.model.QunFaUserBean;
import cn.velrenex.doctor.ui.adapter.QunFaGroupAdapter;
import cn.velrenex.doctor.util.ListUtil;
import cn.velrenex.doctor.util.pref.PrefUtil;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import totem.http.HttpClient;

public class QunFaListActivity extends BaseTitleActivity {
    public QunFaGroupAdapter groupAdapter;
    private ExpandableListView groupListView;
    private TextView confirmButton;
    private LinkedList<QunFaGroupBean> groupList = new LinkedList<QunFaGroupBean>();
    /**
     * One flag per category header; fillGroups recreates it with all entries false and hands it to
     * the adapter.
     */
    boolean[] expandedStates = null;
    /**
     * Parallel to groupList: entry k holds the subgroups of category k and may be null when the
     * server sent none.
     */
    List<ArrayList<QunFaItemListBean>> childLists = new ArrayList<ArrayList<QunFaItemListBean>>();

    /**
     * groupTitles and groupTypes are index-aligned, and the switch in fillGroups assumes exactly
     * these three entries in this order.
     */
    private String[] groupTitles = {"我的患者", "科室患者", "随访患者"};
    String[] groupTypes = {"my", "keshi", "suifang"};
    /**
     * Maps keys of the form group_id plus "_" plus type, e.g. "5_keshi", to the users picked in
     * that subgroup. fillGroups never clears it, so picks survive a reload.
     */
    public HashMap<String, ArrayList<QunFaUserBean>> usersByGroup = new HashMap<String, ArrayList<QunFaUserBean>>();
    public ArrayList<String> groupKeys = new ArrayList<String>();
    private ArrayList<QunFaUserBean> selectedUsers = new ArrayList<QunFaUserBean>();
    private ArrayList<QunFaItemListBean> itemList = new ArrayList<QunFaItemListBean>();

    final void fillGroups(final QunFaListResponse response) {
        ArrayList<QunFaItemListBean> myListBeans = null;
        ArrayList<QunFaItemListBean> keShiListBeans = null;
        ArrayList<QunFaItemListBean> suiFangListBeans = null;
        // A null response skips the rebuild but still notifies the adapter, which leaves any
        // earlier lists on screen.
        if (response != null) {
            myListBeans = response.getData().getMy();
            keShiListBeans = response.getData().getKeshi();
            suiFangListBeans = response.getData().getSuifang();
            // The three view lists are reset together so their indexes stay aligned with
            // groupTitles; usersByGroup is not reset here.
            groupList.clear();
            childLists.clear();
            groupKeys.clear();
            QunFaGroupBean groupBean;
            for (int i = 0; i < groupTitles.length; i++) {
                groupBean = new QunFaGroupBean();
                groupBean.setTitle(groupTitles[i]);
                groupBean.setType(groupTypes[i]);
                groupList.add(groupBean);
                switch (i) {
                    case 0:
                        if (!ListUtil.isEmpty(myListBeans)) {
                            for (int j = 0; j < myListBeans.size(); j++) {
                                // An empty list is created only when the key is absent or its list
                                // is empty, so existing picks for this subgroup are kept.
                                if (ListUtil.isEmpty(usersByGroup.get(myListBeans.get(j).getGroup_id()
                                        + "_my"))) {
                                    usersByGroup.put(myListBeans.get(j).getGroup_id() + "_my",
                                            new ArrayList<QunFaUserBean>());
                                }
                                // groupKeys gets one key per subgroup, in server order within each
                                // category and in my, keshi, suifang order across categories.
                                // updateConfirmCount sums over exactly these keys.
                                groupKeys.add(myListBeans.get(j).getGroup_id() + "_my");
                            }
                        }
                        // Added even when null or empty, so childLists keeps one entry per header.
                        childLists.add(myListBeans);
                        break;
                    case 1:
                        if (!ListUtil.isEmpty(keShiListBeans)) {
                            for (int j = 0; j < keShiListBeans.size(); j++) {
                                if (ListUtil.isEmpty(usersByGroup.get(keShiListBeans.get(j).getGroup_id()
                                        + "_keshi"))) {
                                    usersByGroup.put(keShiListBeans.get(j).getGroup_id() + "_keshi",
                                            new ArrayList<QunFaUserBean>());
                                }
                                groupKeys.add(keShiListBeans.get(j).getGroup_id() + "_keshi");
                            }
                        }
                        childLists.add(keShiListBeans);
                        break;
                    case 2:
                        if (!ListUtil.isEmpty(suiFangListBeans)) {
                            for (int j = 0; j < suiFangListBeans.size(); j++) {
                                if (ListUtil.isEmpty(usersByGroup.get(suiFangListBeans.get(j).getGroup_id()
                                        + "_suifang"))) {
                                    usersByGroup.put(suiFangListBeans.get(j).getGroup_id() + "_suifang",
                                            new ArrayList<QunFaUserBean>());
                                }
                                groupKeys.add(suiFangListBeans.get(j).getGroup_id() + "_suifang");
                            }
                        }
                        childLists.add(suiFangListBeans);
                        break;
                }
            }
            // Sized from groupList, so it has three entries. groupAdapter must already exist here,
            // which holds because onCreate creates it in initViews before loadGroups starts the
            // request.
            expandedStates = new boolean[groupList.size()];
            groupAdapter.setExpandedStates(expandedStates);
        }
        groupAdapter.notifyDataSetChanged();
    }

    private void loadGroups() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("access_token", AppConfig.accessToken);
        requestParams.put("doctor_id", PrefUtil.getString(context, "user_id", ""));
        String url = AppConfig.buildUrl("/api/v1/msg/group/list");
        HttpClient.get(QunFaListActivity.this, url, requestParams, new QunFaListCallback(this));
    }

    private void initViews() {
        setTitleVal("群发对象");
        confirmButton = ((TextView) findViewById(R.id.ok_btn));
        confirmButton.setOnClickListener(this);
        groupListView = (ExpandableListView) findViewById(R.id.qunfa_fenzu_list);
        // The adapter is given groupList and childLists, and fillGroups edits those same lists in
        // place instead of replacing them.
        groupAdapter = new QunFaGroupAdapter(this, groupList, childLists);
        groupListView.setAdapter(groupAdapter);
        groupListView.setGroupIndicator(null);
        groupListView.setOnGroupCollapseListener(new QunFaGroupCollapseListener(this));
        groupListView.setOnGroupExpandListener(new QunFaGroupExpandListener(this));
        groupListView.setOnChildClickListener(new QunFaChildClickListener(this));
        // Restoring runs only when the launching intent carries extras; otherwise
        // updateConfirmCount is not called here.
        if (getIntent() != null && getIntent().getExtras() != null) {
            MapTransportBean map = (MapTransportBean) getIntent().getExtras().getSerializable("mapTransportBean");
            // This replaces the field's list; if the extra is missing an empty list is used.
            groupKeys = getIntent().getExtras().getStringArrayList("groupNameArr");
            if (groupKeys == null) {
                groupKeys = new ArrayList<String>();
            }
            // A missing or empty map keeps the field's empty HashMap, so later put calls always
            // have a map to write to.
            if (map != null && map.getDataList() != null && map.getDataList().size() > 0) {
                usersByGroup = map.getDataList();
            }
            updateConfirmCount();
        }
    }

    /**
     * Sums picks only over keys in groupKeys. For example, keys "1_my" and "2_keshi" holding 3 and
     * 0 users give "确定(3)". Keys present in usersByGroup but not in groupKeys are not counted.
     */
    public void updateConfirmCount() {
        String countString;
        int dataSize = 0;
        if (groupKeys != null && groupKeys.size() > 0) {
            for (int i = 0; i < groupKeys.size(); i++) {
                if (!ListUtil.isEmpty(usersByGroup.get(groupKeys.get(i)))) {
                    dataSize = dataSize + usersByGroup.get(groupKeys.get(i)).size();
                }
            }
        }
        countString = "确定(" + dataSize + ")";

        confirmButton.setText(countString);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 is handled and resultCode is not checked, so any returned intent
        // with a non-null list and a group type updates the selection.
        switch (requestCode) {
            case 10:
                if (data != null) {
                    // Unchecked cast of the serialized list; a null extra leaves selectedUsers
                    // null and skips the update.
                    selectedUsers = (ArrayList<QunFaUserBean>) data.getSerializableExtra("list_Arr");
                    String type = data.getStringExtra("group_type");
                    if (selectedUsers != null && !TextUtils.isEmpty(type)) {
                        // The returned group_type is used directly as the map key, so its picks
                        // are counted only if it equals an entry in groupKeys.
                        usersByGroup.remove(type);
                        usersByGroup.put(type, selectedUsers);
                        groupAdapter.notifyDataSetChanged();
                        updateConfirmCount();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ok_btn:
                // Once fillGroups has added a key for any subgroup the map is non-empty, so
                // confirm returns even with zero users picked. Before that, with nothing restored,
                // the tap does nothing.
                if (usersByGroup != null && usersByGroup.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("groupNameArr", groupKeys);
                    MapTransportBean transportBean = new MapTransportBean();
                    transportBean.setDataList(usersByGroup);
                    intent.putExtra("dataList", transportBean);
                    // Result code 10 carries the groupNameArr and dataList extras, with the map
                    // wrapped in a MapTransportBean.
                    setResult(10, intent);
                    finish();
                }
                break;
            case R.id.left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qunfa_fenzhu_layout);
        initViews();
        // Order matters: initViews creates groupAdapter and confirmButton, which fillGroups and
        // updateConfirmCount both use.
        loadGroups();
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
    }
}
