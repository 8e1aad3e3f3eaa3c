/*
 * Shows a patient's basic record as a list loaded from the server and lets some of its rows be
 * changed. Each onResume runs initData, which posts the access token and patient_id, replaces
 * arrayList with the returned rows and binds a new adapter with an add-row footer. A tap on the
 * footer opens AddMessageActivity. The first-visit date row opens a year-month picker, the group
 * row opens GroupsChooseActivity for a result, and other rows open HzMsgEditActivity; taps on the
 * name and age rows do nothing. Picker and group results both go through saveData, which posts the
 * edit and reloads the list on success. patient_id and from_index come from the launch intent in
 * initView and are read by both requests.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.AddMessageResponse;
import cn.velrenex.doctor.model.AddMessageBean;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.HuanZheMessageAdapter;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import totem.net.BaseResponse;
import totem.widget.YearMonthPicker;

public class HuanZheMessage extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    private ListView huanzhe_messaage;
    private HuanZheMessageAdapter adapter;//患者基本资料
    /**
     * Footer row, inflated once in initView and re-attached on every successful load, so it always
     * sits after the last data row.
     */
    private View view;
    /**
     * Read with getInt, so it is 0 when the extra is absent; saveData maps 1, 5 and 6 to a "from"
     * value and sends no "from" for any other value.
     */
    private int from_index;
    private String patient_id;

    /**
     * 标志Activity销毁
     */
    public boolean isDestroyed = false;


    /**
     * Built by the date picker as year, 1-based month and day joined by "-" with no zero padding;
     * for example month index 2 and day 5 end in "-3-5".
     */
    private String dateTime;//选择的时间
    private ArrayList<AddMessageBean> arrayList = new ArrayList<>();
    /**
     * Index in arrayList of the row being saved; set when the date is confirmed or the group
     * chooser is opened, and read by saveData.
     */
    private int positions;

    private String[] messageList = {"姓名", "年龄", "分组", "住院号", "初诊时间", "诊断", "病情描述"};
    private String[] messageType = {"name", "age", "group_name", "hospital", "chuzhen_date", "zhenduan", "miaoshu"};

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.huan_zhe_layout;
    }


    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    /**
     * Loads the record rows and rebuilds the list; called on each resume and after each successful
     * save, so edits made on other screens show up on return.
     */
    private void initData() {
        showDialog();//显示加载动画
        Map<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("patient_id", patient_id);
        Call<AddMessageResponse> call = HttpService.getHybsConnent().postVisitUserInfo(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, AddMessageResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object baseResponse) {
            }

            @Override
            public void success(Object data) {
                dismissDialog();
                AddMessageResponse response = (AddMessageResponse) data;
                // An empty or missing data list leaves the rows and adapter as they were.
                if (response.getData() != null && response.getData().size() > 0) {
                    // The footer is removed only when rows were already loaded, i.e. when it was
                    // attached before; re-adding it below keeps exactly one footer.
                    if (arrayList != null && arrayList.size() > 0) {
                        arrayList.clear();
                        if (view != null) {
                            huanzhe_messaage.removeFooterView(view);
                        }
                    }
                    arrayList.addAll(response.getData());

                    if (view != null) {
                        huanzhe_messaage.addFooterView(view);
                    }
                    // A new adapter is made on every load rather than refreshing the old one.
                    adapter = new HuanZheMessageAdapter(HuanZheMessage.this, arrayList);
                    huanzhe_messaage.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String status, boolean isSuccess) {
                dismissDialog();
                // The toast is skipped once the activity is finishing or destroyed, since the
                // callback can arrive after the user has left.
                if (!isDestroyed && !isFinishing()) {
                    showToast(status);

                }
            }
        });
    }

    private void initView() {
        setTitleVal("患者基本资料");
        setRightBtn2Text("完成");

        view = View.inflate(this, R.layout.hz_message_add, null);

        // Both extras are read only when the intent carries extras; otherwise patient_id stays
        // null and from_index stays 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            patient_id = getIntent().getExtras().getString("patient_id");
            from_index = getIntent().getExtras().getInt("from_index");

        }
        huanzhe_messaage = (ListView) findViewById(R.id.huanzhe_messaage);
        huanzhe_messaage.setOnItemClickListener(this);
    }

    /**
     * Rows are saved as soon as each is edited, so both the back and the done button simply close
     * the screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn2:
                finish();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer is the item after the last data row, so with 7 rows position 7 is the footer
        // and opens the add screen.
        if (position == arrayList.size()) {
            startActivity(new Intent(this, AddMessageActivity.class).putExtra("patient_id", patient_id));
        } else {
            AddMessageBean addMessageBean = arrayList.get(position);
            if (addMessageBean != null) {
                // Rows are told apart by their title text; the name and age branches are
                // intentionally empty.
                if (addMessageBean.getTitle().equals("姓名")) {
                    // 姓名不可在此编辑
                } else if (addMessageBean.getTitle().equals("年龄")) {
                    // 年龄不可在此编辑
                } else if (addMessageBean.getTitle().equals("初诊时间")) {
                    //日期
                    Time mTime = new Time();//实例化Time对象
                    // Time months are 0-based, the same as the monthOfYear the listener receives,
                    // which is why the date string adds 1.
                    mTime.setToNow();//取得系统时间
                    int mYear = mTime.year;
                    int mMonth = mTime.month;
                    int mDay = mTime.monthDay;
                    YearMonthPicker yearMonthPicker = new YearMonthPicker(mContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            dateTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            positions = position;
                            // The group field is cleared after each save attempt, so here it is
                            // normally null and saveData sends dateTime as the content.
                            saveData(group);

                        }
                    }, mYear, mMonth, mDay);
                    yearMonthPicker.show();
                } else if (addMessageBean.getTitle().equals("分组")) {

                    // The current group id, or an empty string when the row has none, is passed so
                    // the chooser can show the present choice.
                    String originalContent = "";
                    if (!TextUtils.isEmpty(addMessageBean.getGroup_id())) {
                        originalContent = addMessageBean.getGroup_id();
                    }
                    Intent mIntent = new Intent(mContext, GroupsChooseActivity.class);
                    mIntent.putExtra("originalContent", originalContent);
                    // onActivityResult does not check this request code 20; it reacts to
                    // resultCode 200 only.
                    startActivityForResult(mIntent, 20);
                    // Stored so the chosen group is saved against this row when the result
                    // arrives.
                    positions = position;
                } else {

                    // The edit screen saves by itself; this list picks up the change through
                    // initData in onResume.
                    Intent intent = new Intent(this, HzMsgEditActivity.class);
                    intent.putExtra("addMessageBean", addMessageBean);
                    intent.putExtra("position", position);
                    intent.putExtra("patient_id", patient_id);
                    startActivity(intent);
                }


            }
        }
    }

    /**
     * Group picked in GroupsChooseActivity and waiting to be saved; cleared once the save request
     * answers.
     */
    Group group;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the result code the group chooser is expected to return; other codes, including a
        // cancel, are ignored.
        if (resultCode == 200) {
            if (data != null) {
                if (!data.getParcelableExtra("data").equals("")) {
                    group = data.getParcelableExtra("data");
                    if (group != null) {
                        if (!TextUtils.isEmpty(group.getGroup_name())) {
                            saveData(group);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the edit request for the row at positions: a given group sends its name as content
     * plus group_id, a null group sends dateTime as content. The row's id and type identify the
     * field, and a successful save reloads the list.
     */
    public void saveData(Group group) {

        AddMessageBean addMessageBean = null;
        if (positions != -1) {
            addMessageBean = arrayList.get(positions);
            if (addMessageBean == null) {
                showToast("信息不完整");
                return;
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("patient_id", patient_id);
        if (group != null) {
            map.put("content", group.getGroup_name());
            map.put("group_id", group.getGroup_id() + "");

        } else {
            map.put("content", dateTime);
        }

        // No file is sent from this screen, only an empty value.
        map.put("file", "");
        map.put("id", addMessageBean.getId() + "");
        map.put("type", addMessageBean.getType());

        // Tells the server which screen the patient was opened from: 1 is "follow", 5 "visit", 6
        // "keshi".
        if (from_index != -1) {
            switch (from_index) {
                case 1:
                    map.put("from", "follow");

                    break;
                case 5:
                    map.put("from", "visit");

                    break;
                case 6:
                    map.put("from", "keshi");
                    break;
            }
        }

        Call<BaseResponse> call = HttpService.getHybsConnent().postVisitUserInfoEdit(map);
        HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object baseResponse) {
            }

            @Override
            public void success(Object data) {
                dismissDialog();
                initData();
                HuanZheMessage.this.group = null;

            }

            @Override
            public void fail(String status, boolean isSuccess) {
                dismissDialog();
                if (!isDestroyed && !isFinishing()) {
                    showToast(R.string.get_message_failed);
                    HuanZheMessage.this.group = null;
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and after returning from the add, edit or group screens.
        initData();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so callbacks that arrive later skip their toasts.
        isDestroyed = true;
        super.onDestroy();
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
}
