/*
 * Edits the group of a follow-up patient and offers to remove that patient. initViews reads the
 * follow_data record from the intent to get the patient id, follow id and current group, and shows
 * the saved description and the group name. A group picked on another screen is saved at once, and
 * the title-bar button saves the current group; both paths end in saveGroup, which posts to
 * follow_update.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Group;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import renmetia.ChatSZList;

import totem.http.HttpClient;
import totem.util.LogUtil;

public class EditDescActivity extends BaseTitleActivity {

    TextView groupTextView;
    private Group selectedGroup;
    private String patientId;
    EditText descEdit;
    private String groupIdText = "";
    private String groupNameText = "";
    String followId;
    /**
     * Comes from follow_data. When it is absent, patientId and followId stay null and the group id
     * and name stay empty.
     */
    private ChatSZList followData;

    private void initViews() {

        groupTextView = (TextView) findView(R.id.group_text);
        findView(R.id.chose_grouping).setOnClickListener(this);
        findView(R.id.del_perple).setOnClickListener(this);

        findViewById(R.id.left_btn).setOnClickListener(new BackClickListener2(this));
        setTitleVal("个人信息");
        setRightBtn2Text("保存");
        descEdit = (EditText)findViewById(R.id.edit_desc_text);

        if(getIntent() != null && getIntent().getExtras() != null) {

            followData = (ChatSZList)getIntent().getParcelableExtra("follow_data");

            if(followData != null) {

                descEdit.setText(followData.getFollow_result());
                patientId = followData.getUser_id();
                // Numeric ids are turned into strings by appending an empty string.
                followId = followData.getChat_id() + "";
                groupIdText = followData.getGroup_id() + "";
                groupNameText = followData.getMark_name();
            }
        }

        groupTextView.setText(groupNameText);
        // SaveGroupClickListener handles the save button in the title bar.
        findViewById(R.id.right_btn2).setOnClickListener(new SaveGroupClickListener(this));
    }

    /**
     * Asks for confirmation with a warning that deleting may lower the add and follow-up rates,
     * then DeleteConfirmListener2 receives the follow id. An empty id skips the dialog.
     */
    private void unbind(String followId){

        if(!"".equals(followId)){

            new AlertDialog.Builder(context)
                    .setTitle("你确定要删除此患者吗?")
                    .setMessage("删除患者可能会影响你您的有效添加率和有效随诊率")
                    .setPositiveButton("确定", new DeleteConfirmListener2(this, followId))
                    .setNegativeButton("取消", new DeleteCancelListener2(this))
                    .show();
        }
    }

    /**
     * A group chosen in this session takes priority; otherwise the group from the intent is sent.
     * With neither, for example when no follow_data was given, groupIdText is empty and a toast
     * asks for a group without sending anything.
     */
    public void saveGroup(Group selectedGroup){

        if(selectedGroup != null && String.valueOf(selectedGroup.getGroup_id()).equals("")){

            showToast("您还未选择分组信息");
        }else{

            RequestParams requestParams = new RequestParams();
            requestParams.put("patient_id", patientId);
            requestParams.put("follow_id",followId);
            requestParams.put("access_token", AppConfig.accessToken);

            if(selectedGroup != null) {

                requestParams.put("group_name", selectedGroup.getGroup_name());
                requestParams.put("group_id",selectedGroup.getGroup_id());

            } else {

                if(TextUtils.isEmpty(groupIdText)) {

                    showToast("分组不能为空，请选择分组后再保存");
                    return;

                } else {

                    requestParams.put("group_name", groupNameText);
                    requestParams.put("group_id",groupIdText);
                }
            }

            // The loading indicator is shown before the request goes out; FollowUpdateCallback
            // receives the result.
            showLoading();
            HttpClient.request(this, AppConfig.getUrl("/api/follow/user/follow_update"), requestParams, new FollowUpdateCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data != null) {
            // GroupsChooseActivity answers with result code 200 and puts the group in the data
            // extra; the chosen group is shown and saved straight away.
            switch (resultCode) {
                case 200:
                    if (data != null && !data.getParcelableExtra("data").equals("")) {

                        selectedGroup = (Group) data.getParcelableExtra("data");
                        LogUtil.log("HYB", "group : " + selectedGroup.getGroup_id() + selectedGroup.getGroup_name());
                        groupTextView.setText(selectedGroup.getGroup_name());
                        saveGroup(selectedGroup);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The base class handles its own views first; this switch adds the group picker and the
        // delete button.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.chose_grouping:

                // The group name currently shown goes to the picker as originalContent, and the
                // picker is started with request code 20.
                String originalContent = groupTextView.getText().toString().trim();
                Intent intent = new Intent(context, GroupsChooseActivity.class);
                intent.putExtra("originalContent", originalContent);
                startActivityForResult(intent, 20);
                break;

            case R.id.del_perple:
                unbind(followId);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_desc_layout);

        initViews();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Pause and resume are reported to MobclickAgent for analytics.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);
    }
}
