/*
 * Lists the patients of a single group, chosen through the launch extras, in a flat list.
 * getBundleExtras supplies the group id, group name and showType. initViewsAndEvents calls init,
 * which builds the adapter and click handling, and then searchDb, which loads that group's
 * patients from the local database into the adapter's list. Tapping a patient either opens chat
 * or, in selection mode, returns the patient to the caller.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.AllpPatientMoreContentAdapter;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.chat.MyPatientUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import renmetia.ChatSZList;
import renmetia.MyPatient;

import java.util.ArrayList;
import java.util.List;

public class AllPatientMoreActivity extends BaseTSwipActivity {
    public static final String GROUP_NAME = "group_name";
    /**
     * The value is group_more, and getBundleExtras reads the id by that same literal.
     */
    public static final String GROUP_ID = "group_more";
    @Bind(R.id.patient_lv_list)
    ListView patientLvList;
    @Bind(R.id.no_patient)
    FrameLayout noPatient;
    private Context context;
    private long group_id = 0;
    private String group_name = "";
    /**
     * The adapter is built over childArray itself, so adding to childArray and then notifying is
     * enough to update the list.
     */
    AllpPatientMoreContentAdapter contentAdapter;
    ArrayList<MyPatient> childArray = new ArrayList<>();
    private int showType = 0;//0,聊天   1,点击 会返回 上个界面

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_more_patient;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns false, so this screen does not ask for event bus registration, and its
        // onEventComming is empty.
        return false;
    }


    @Override
    protected void initViewsAndEvents() {
        context = this;
        init();
        // searchDb notifies the adapter created in init, so init has to run first.
        searchDb();
    }

    private void searchDb() {
        List<MyPatient> patients = new ArrayList<>();
        if (showType == 1) {
            patients = ChatUtil.searchAllMyPatientListAndBind(context, group_id);
        } else {
            patients = ChatUtil.searchAllMyPatientList(context, group_id);
        }
        // A null or empty result leaves childArray empty, and the adapter is not notified.
        if (!BaseUtil.isEmpty(patients)) {
            childArray.addAll(patients);
            contentAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        // The title keeps its layout default unless a group name arrived in the extras.
        if (!TextUtils.isEmpty(group_name)) {
            setTitleVal(group_name);
        }

        contentAdapter = new AllpPatientMoreContentAdapter(AllPatientMoreActivity.this, childArray);
        patientLvList.setAdapter(contentAdapter);
        patientLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showType != 1) {
                    openActivity(childArray.get(position));
                } else {
                    // Selection mode: the patient's mark name and user id are returned under the
                    // ReferralRequestAcitivity keys, and the screen closes.
                    MyPatient child = childArray.get(position);
                    Intent intent = new Intent();
                    intent.putExtra(ReferralRequestAcitivity.USER_NAME, child.getMark_name());
                    intent.putExtra(ReferralRequestAcitivity.USER_ID, child.getUser_id());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    private void openActivity(MyPatient myPatient) {

        ChatSZList followPatient = MyPatientUtil.getChatSZlist(myPatient);
        Intent intent = new Intent(context, ChatTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from_tag", 1);
        bundle.putParcelable("follow_data", followPatient);
        bundle.putString("is_bind", followPatient.getIs_bind() + "");
        intent.putExtras(bundle);
        // Unlike AllPatientActivity, this screen does not finish after opening chat.
        startActivity(intent);
    }

    @Override
    protected void onEventComming(HaoEvent eventCenter) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Without extras the defaults stay in place: group id 0, an empty name and chat mode.
        if (extras != null) {
            group_id = extras.getLong("group_more");
            group_name = extras.getString(GROUP_NAME);
            showType = extras.getInt(AllPatientActivity.SHOW_TYPE);
        }
    }
}
