/*
 * Shows a doctor's patients grouped by server-defined groups, with each group's patients read from
 * the local patient database. initViewsAndEvents wires the expandable list, and then
 * loadHomeGroupList fetches the groups, caches their JSON in preferences and calls fillData.
 * fillData also runs when the request fails, using whatever was cached before. It counts all local
 * patients and then shows either an expandable list of groups with their patients or, above 300
 * patients, a flat list of group summaries. showType, taken from the launch extras, decides
 * whether tapping a patient opens chat or returns that patient to the caller.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.GroupResponse;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.model.chat.MyPartientFatherBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.AllpPatientAdapter;
import cn.velrenex.doctor.ui.adapter.AllpPatientMoreAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.chat.MyPatientUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import renmetia.ChatSZList;
import renmetia.DaoSession;
import renmetia.MyPatient;
import renmetia.MyPatientDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import totem.util.JSONParser;

/*
 * 全部患者
 */
public class AllPatientActivity extends BaseTSwipActivity {

    /**
     * Query for the distinct group ids in MY_PATIENT; listEName is the only method that runs it.
     */
    private static final String SQL_DISTINCT_ENAME = "SELECT DISTINCT " + MyPatientDao.Properties.Group_id.columnName + " FROM MY_PATIENT";
    @Bind(R.id.more_list)
    ListView more_list;
    @Bind(R.id.all_patient_list)
    ExpandableListView all_patient_list;
    private AllPatientActivity activity;
    private AllpPatientAdapter adapter;
    private AllpPatientMoreAdapter adapterMore;
    /**
     * Holds one expanded flag per group header and is sized to groupArray in listExp. It stays
     * null until then, and the expand and collapse listeners check for null before writing to it.
     */
    private boolean[] isOpen = null;
    /**
     * groupArray and childArray are parallel lists: entry i of childArray holds the patients under
     * header i of groupArray, and the expandable adapter reads both by that shared index.
     */
    private LinkedList<MyPartientFatherBean> groupArray = new LinkedList<>();
    private List<ArrayList<MyPatient>> childArray = new ArrayList<>();
    /**
     * Group summaries for the flat list, which is used when there are more than 300 local
     * patients.
     */
    private ArrayList<MyPartientFatherBean> groupMoreArr = new ArrayList<>();
    private List<Group> groupList = new ArrayList<>();//获取集合用来存分组名ID
    private int AllCount = 0;
    private int count = 0;
    /**
     * Set when an updata_mypatient event arrives; onResume consumes it to rebuild the lists once.
     */
    private boolean isLoadDb;
    private MyPatientDao myPatientDao;
    /**
     * Total local patient count from the last fillData call; it decides which of the two list
     * modes is shown.
     */
    private int allCountDb = 0;
    /**
     * Extra key used to pass showType to this screen, to SearchMyPatientActivity and to
     * AllPatientMoreActivity.
     */
    public static String SHOW_TYPE = "show_type";
    private int showType = 0;//0,聊天   1,点击 会返回 上个界面

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_all_patient;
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
    protected void initViewsAndEvents() {
        activity = this;
        myPatientDao = App.getChatSession(activity).getMyPatientDao();
        setRightBtnImg(R.drawable.fenzhu);
        setRightTwoBtnImg(R.drawable.searchicon);
        // init must run before loadHomeGroupList, because the request callbacks call fillData, and
        // fillData notifies the adapter that init creates.
        init();

        loadHomeGroupList();
    }

    private void init() {
        adapter = new AllpPatientAdapter(AllPatientActivity.this, groupArray, childArray);
        all_patient_list.setAdapter(adapter);
        all_patient_list.setGroupIndicator(null);//去掉head上箭头
        all_patient_list.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // A collapse that happens before listExp has sized isOpen is ignored rather than
                // written.
                if (isOpen != null) {
                    isOpen[groupPosition] = false;
                    adapter.setExpend(isOpen);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        all_patient_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (isOpen != null) {
                    isOpen[groupPosition] = true;
                    adapter.setExpend(isOpen);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        all_patient_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView elv, View view, int groupposition, int childposition, long childid) {
                if (showType != 1) {
                    // childArray shares the header's group index, so
                    // get(groupposition).get(childposition) is the tapped patient.
                    openActivity(childArray.get(groupposition).get(childposition));
                } else {
                    // Selection mode: the patient's mark name and user id go back to the caller
                    // under the ReferralRequestAcitivity keys, and this screen closes.
                    MyPatient child = childArray.get(groupposition).get(childposition);
                    Intent intent = new Intent();
                    intent.putExtra(ReferralRequestAcitivity.USER_NAME, child.getMark_name());
                    intent.putExtra(ReferralRequestAcitivity.USER_ID, child.getUser_id());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // Returning false does not mark the click as handled by this listener.
                return false;
            }
        });


    }

    /**
     * 获取患者列表分组信息
     */
    public void loadHomeGroupList() {
        // The loading dialog is dismissed in both the success and the fail callback.
        showDialog();
        HashMap<String, String> pramesm = new HashMap<>();
        pramesm.put("access_token", GlobalConstant.ACCESS_TOKEN);
        pramesm.put("flag", "1");
        pramesm.put("doctor_id", PreferenceUtilsUserInfo.getString(activity, "user_id", ""));
        Call<GroupResponse> call = HttpService.getAppConnent().postAllPatientGroupList(HttpRetrofitUtil.setAppFlag(pramesm));
        HttpRetrofitUtil.httpResponse((Activity) mContext, false, call,
                GroupResponse.class, new RetrofItResponse() {
                    @Override
                    public void beforeConnect(Object groupResponse) {

                    }

                    @Override
                    public void success(Object groupResponse) {
                        dismissDialog();
                        // The response is serialized back to JSON and stored under the preference
                        // key group_date, which fillData reads. A null response leaves the earlier
                        // cache in place.
                        String json = GsonUtil.toJson(groupResponse);
                        if (groupResponse != null && !TextUtils.isEmpty(json)) {
                            PreferenceUtilsUserInfo.putString(activity, "group_date", json);
                        }
                        fillData();
                    }

                    @Override
                    public void fail(String s, boolean b) {
                        dismissDialog();
                        // On failure the lists are still rebuilt from group JSON cached by an
                        // earlier successful call. With no cache, fillData stops right after
                        // setting the title.
                        fillData();
                    }
                });


    }

    /**
     * 跳转聊天界面
     */
    private void openActivity(MyPatient myPatient) {

        // Converts the patient into the chat list entity that ChatTabActivity receives as
        // follow_data; is_bind is passed in its string form.
        ChatSZList followPatient = MyPatientUtil.getChatSZlist(myPatient);
        Intent intent = new Intent(activity, ChatTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from_tag", 1);
        bundle.putParcelable("follow_data", followPatient);
        bundle.putString("is_bind", followPatient.getIs_bind() + "");
        intent.putExtras(bundle);
        startActivity(intent);
        // This screen finishes after opening chat, whereas AllPatientMoreActivity stays open.
        finish();
    }


    /**
     * Collects the first column of each row returned by the distinct-group-id query. It returns
     * null if the query throws, and an empty list if there are no rows.
     */
    private List<String> listEName(DaoSession daoSession) {
        List<String> patientENameList = new ArrayList<>();

        try {

            Cursor cursor = daoSession.getDatabase().rawQuery(SQL_DISTINCT_ENAME, null);
            if (cursor.moveToFirst()) {
                do {
                    patientENameList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            return null;
        }
        return patientENameList;
    }

    /**
     * 处理分组信息
     */
    private void fillData() {
        // Title example: 12 local patients give 全部患者(12), and no patients give the bare title.
        List<MyPatient> patients = ChatUtil.searchAllList(activity);
        if (!BaseUtil.isEmpty(patients)) {
            setTitleVal("全部患者" + "(" + patients.size() + ")");
            allCountDb = patients.size();
        } else {
            setTitleVal("全部患者");
            allCountDb = 0;
        }

        // All four collections are cleared and the expandable adapter is notified before the
        // rebuild, so a repeated call from onResume does not append groups a second time.
        groupList.clear();
        groupArray.clear();
        childArray.clear();
        groupMoreArr.clear();
        adapter.notifyDataSetChanged();
        String group_data = PreferenceUtilsUserInfo.getString(activity, "group_date", "");
        List<Group> groups = new ArrayList<>();
        if (!TextUtils.isEmpty(group_data)) {
            GroupResponse groupResponse = JSONParser.fromJson(group_data, GroupResponse.class);
            if (groupResponse != null && !BaseUtil.isEmpty(groupResponse.getData())) {
                groups.addAll(groupResponse.getData());
            }
        }


        // With no cached groups, both lists stay empty and neither list's visibility is changed.
        if (BaseUtil.isEmpty(groups)) {
            return;
        }
        groupList.addAll(groups);
        // Example: 301 patients select the summary list, where each group opens its own screen;
        // 300 or fewer show every patient in the expandable list.
        if (allCountDb > 300) {
            listNomore();
        } else {
            listExp();
        }

    }

    /**
     * A new summary adapter over groupMoreArr is created on each call, and the expandable list is
     * hidden.
     */
    private void listNomore() {
        adapterMore = new AllpPatientMoreAdapter(AllPatientActivity.this, groupMoreArr, showType);
        more_list.setAdapter(adapterMore);
        all_patient_list.setVisibility(View.GONE);
        more_list.setVisibility(View.VISIBLE);


        if (BaseUtil.isEmpty(groupList)) {
            return;
        }

        List<Group> groups = new ArrayList<>();
        groups.addAll(groupList);

        //重新排序vip在前面
        for (int i = 0; i < groups.size(); i++) {
            String vip = groups.get(i).getGroup_name();
            if (vip.equals("VIP")) {

                groupList.remove(i);
                groupList.add(0, groups.get(i));
            }
        }


        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i) != null) {
                Group mmm = groupList.get(i);
                long groud = mmm.getGroup_id();


                List<MyPatient> myPatientList = new ArrayList<>();
                //分组包含的所有联系人
                if (showType == 1) {
                    myPatientList = ChatUtil.searchAllMyPatientListAndBind(activity, groud);
                } else {
                    myPatientList = ChatUtil.searchAllMyPatientList(activity, groud);
                }
                MyPartientFatherBean fatherBean = new MyPartientFatherBean();
                fatherBean.group_id = groud;
                fatherBean.group_name = mmm.getGroup_name();
                // Group id 0 is always labelled 其他, whatever name the server sent for it.
                if (groud == 0) {
                    fatherBean.group_name = "其他";
                }
                // The patient count is stored as a string; a null or empty search result gives 0.
                if (BaseUtil.isEmpty(myPatientList)) {
                    fatherBean.parient_number = "0";
                } else {
                    fatherBean.parient_number = myPatientList.size() + "";
                }

                groupMoreArr.add(fatherBean);


            }
        }
        adapterMore.notifyDataSetChanged();
    }

    /**
     * 开始展开listview head和content
     */
    private void listExp() {
        // The expandable list is shown and the summary list hidden even when groupList is empty
        // and the method returns early.
        all_patient_list.setVisibility(View.VISIBLE);
        more_list.setVisibility(View.GONE);
        if (BaseUtil.isEmpty(groupList)) {
            return;
        }

        List<Group> groups = new ArrayList<>();
        groups.addAll(groupList);

        //重新排序vip在前面
        for (int i = 0; i < groups.size(); i++) {
            String vip = groups.get(i).getGroup_name();
            if (vip.equals("VIP")) {

                groupList.remove(i);
                groupList.add(0, groups.get(i));
            }
        }


        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i) != null) {
                Group mmm = groupList.get(i);
                long groud = mmm.getGroup_id();


                ArrayList<MyPatient> myPatientList = new ArrayList<>();
                //分组包含的所有联系人
                if (showType == 1) {
                    // childArray holds ArrayList elements, which is why the search result is cast
                    // here.
                    myPatientList = (ArrayList<MyPatient>) ChatUtil.searchAllMyPatientListAndBind(activity, groud);
                } else {
                    myPatientList = (ArrayList<MyPatient>) ChatUtil.searchAllMyPatientList(activity, groud);
                }
                MyPartientFatherBean fatherBean = new MyPartientFatherBean();
                fatherBean.group_id = groud;
                fatherBean.group_name = mmm.getGroup_name();
                if (groud == 0) {
                    fatherBean.group_name = "其他";
                }

                if (BaseUtil.isEmpty(myPatientList)) {
                    fatherBean.parient_number = "0";
                } else {
                    fatherBean.parient_number = myPatientList.size() + "";
                }
                groupArray.add(fatherBean);

                // A group with no patients still gets an empty list, so childArray stays
                // index-aligned with groupArray.
                if (!BaseUtil.isEmpty(myPatientList)) {
                    childArray.add(myPatientList);
                } else {
                    childArray.add(new ArrayList<MyPatient>());
                }

            }
        }

        // Every group starts collapsed. The same array is handed to the adapter, and the expand
        // and collapse listeners update it by group position.
        isOpen = new boolean[groupArray.size()];
        adapter.setExpend(isOpen);
        adapter.notifyDataSetChanged();
    }


    @Override
    @OnClick({R.id.search_patient, R.id.left_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                startActivity(new Intent(activity, GroupEditActivity.class));
                break;
            // Leaving posts updata_mypatient, so subscribers such as onEventComming here mark
            // their patient data for reload, and then this screen finishes.
            case R.id.left_btn:
                HaoEvent eventBean = new HaoEvent("updata_mypatient", null);
                EventBus.getDefault().post(eventBean);
                finish();
                break;
            case R.id.search_patient:
            case R.id.right_btn_two://搜索
                Intent intent = new Intent(activity, SearchMyPatientActivity.class);
                intent.putExtra(SHOW_TYPE, showType);
                // In selection mode the search screen is started for a result with request code
                // 23333, and onActivityResult passes that result straight back to this screen's
                // caller.
                if (showType != 1) {
                    startActivity(intent);
                } else {
                    startActivityForResult(intent, 23333);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data for request 23333 is forwarded. The same intent becomes
        // this activity's result, and the activity then finishes.
        if (resultCode == RESULT_OK && data != null && requestCode == 23333) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before the reload, so each stale mark causes one rebuild.
        if (isLoadDb) {
            isLoadDb = false;
            fillData();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key posts the same event as the left button, and then the default key handling
        // runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            HaoEvent eventBean = new HaoEvent("updata_mypatient", null);
            EventBus.getDefault().post(eventBean);

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when SHOW_TYPE is absent, which means chat mode.
        showType = extras.getInt(SHOW_TYPE);
    }

    @Override
    protected void onEventComming(HaoEvent eventCenter) {
        // The event only marks the data stale; the rebuild waits for onResume.
        if (eventCenter.getEventType().equals("updata_mypatient")) {
            isLoadDb = true;
        }
    }
}
