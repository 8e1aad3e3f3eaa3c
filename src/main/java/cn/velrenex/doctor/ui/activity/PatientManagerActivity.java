/*
 * Manages one followed patient. It loads the follow record, shows name, avatar, group, diagnosis
 * and remark, and lets the doctor accept or reject a pending follow. It also supports editing
 * fields through child screens, saving, and unbinding or deleting. loadPatientInfo fills
 * followUserInfo and sets which controls are visible from the record's result code. The unbind
 * dialog reads the label that loadPatientInfo sets. confirmFollow, updateFollowInfo and unbind
 * post to follow endpoints and close or reload the screen based on data.result. Child editors
 * report back through onActivityResult, which fills the text views and selectedGroup that
 * updateFollowInfo then reads.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.model.chat.FollowUserInfo;
import cn.velrenex.doctor.util.preferences.PrefUtil;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import de.hdodenhof.circleimageview.CircleImageView;
import totem.http.HttpClient;
import totem.util.LogUtil;

public class PatientManagerActivity extends BaseTitleActivity implements
        View.OnClickListener{
	
    /**
     * showInfoText and showInfoTextTwo are both bound to the same show_info view.
     */
    TextView diagnoseText, remarkText, groupText, bindInfoText, patientNameText, showInfoText, showInfoTextTwo;
    CircleImageView patientIcon;
    private String chatId;
    /**
     * Stays null until loadPatientInfo gets a response. Accept and reject refuse to act while it
     * is null.
     */
    FollowUserInfo followUserInfo;
    LinearLayout buttonsLayout;
    RelativeLayout bindLayout;
    /**
     * Set only when the group chooser returns result code 200. While it is null, updateFollowInfo
     * uses the group from followUserInfo instead.
     */
    private Group selectedGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_manager);
        setTitleVal("患者管理");
        findViewById(R.id.remark_edit).setOnClickListener(this);// 备注
        findViewById(R.id.diagnose_edit).setOnClickListener(this);// 确诊信息
        findViewById(R.id.groups_edit).setOnClickListener(this);// 分组
        findViewById(R.id.btn_disagree).setOnClickListener(this);// 拒绝
        findViewById(R.id.btn_agree).setOnClickListener(this);// 接受
        bindLayout = (RelativeLayout) findViewById(R.id.isbind);

        bindLayout.setOnClickListener(this);// 解绑
        bindInfoText = (TextView) findViewById(R.id.bind_info);
        buttonsLayout = (LinearLayout) findViewById(R.id.buttons);

        diagnoseText = (TextView) findViewById(R.id.et_diagnose_edit);
        remarkText = (TextView) findViewById(R.id.et_remark_edit);
        groupText = (TextView) findViewById(R.id.et_groups_edit);
        patientIcon = (CircleImageView) findViewById(R.id.icon);
        patientNameText = (TextView) findViewById(R.id.tv_patient_name);
        showInfoText = (TextView) findViewById(R.id.show_info);
        showInfoTextTwo = (TextView) findViewById(R.id.show_info);

        // The same "follow_id" extra is read as a String here and through getFollowId in onClick
        // and updateFollowInfo.
        chatId = getIntent().getStringExtra("follow_id");
        // The fields stay empty and accept/reject stay blocked until this asynchronous load
        // returns.
        loadPatientInfo(chatId);

    }

    /**
     * Returns the follow id as a long. A numeric extra is used directly; a string extra is trimmed
     * and parsed.
     */
    private long getFollowId() {
        Bundle extras = getIntent().getExtras();
        Object value = extras == null ? null : extras.get("follow_id");
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            // For example, " 42 " gives 42. A missing extra gives 0, and "abc" hits
            // NumberFormatException and also gives 0.
            return value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The action depends on the label that loadPatientInfo wrote. "解除绑定" (result 3 or 4) sends
     * status 5, and "删除信息" (result 5) sends status 6. Any other label does nothing. Each path asks
     * for confirmation before posting.
     */
    private void unbind(final long follow_id) {
        if ("解除绑定".equals(bindInfoText.getText().toString())) {
            new AlertDialog.Builder(context)
                    .setTitle("你确定要删除此患者吗?")
                    .setMessage("删除患者可能会影响你您的有效添加率和有效随诊率")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading();
                            RequestParams params = new RequestParams();
                            // The doctor id comes from preferences under "user_id", or an empty
                            // string if none is stored.
                            params.put("doctor_id", PrefUtil.getString(context, "user_id", ""));
                            params.put("follow_id", follow_id);
                            params.put("status", 5);
                            String url = AppConfig.buildUrl("/api/follow/follow/delete");
                            HttpClient.requestUrl(context, url, params, new RequestHandler() {

                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    hideLoading();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject != null) {
                                            JSONObject innerObject = jsonObject.getJSONObject("data");
                                            // The screen closes only when data.result is 1. Other
                                            // values leave it open with the indicator already
                                            // hidden. A reply without "data" throws JSONException,
                                            // which is caught and printed.
                                            if (innerObject.getInt("result") == 1) {
                                                finish();
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).show();
        }
        // This is a separate if, not else-if. The first branch only shows a dialog and never
        // changes the label, so at most one of the two dialogs appears.
        if ("删除信息".equals(bindInfoText.getText().toString())) {
            new AlertDialog.Builder(context)
                    .setTitle("你确定要删除此患者吗?")
                    .setMessage("删除患者可能会影响你您的有效添加率和有效随诊率?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading();
                            RequestParams params = new RequestParams();
                            params.put("doctor_id", PrefUtil.getString(context, "user_id", ""));
                            params.put("follow_id", follow_id);
                            // Status 6 is the only parameter that differs from the unbind request
                            // above.
                            params.put("status", 6);
                            String url = AppConfig.buildUrl("/api/follow/follow/delete");
                            HttpClient.requestUrl(context, url, params, new RequestHandler() {

                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    hideLoading();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject != null) {
                                            JSONObject innerObject = jsonObject.getJSONObject("data");
                                            if (innerObject.getInt("result") == 1) {

                                                finish();
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right_btn2:
                // The screen closes once the update request reports success.
                updateFollowInfo(selectedGroup);
                break;
            case R.id.diagnose_edit:
                String diagnoseContent = diagnoseText.getText().toString().trim();
                Intent diagnoseIntent = new Intent(context,
                        DiagnoseEditActivity.class);
                diagnoseIntent.putExtra("originalContent", diagnoseContent);
                startActivityForResult(diagnoseIntent, 10);
                break;
            case R.id.isbind:
                // This defaults to 0 if the extra is missing or not a number.
                unbind(getFollowId());
                break;
            case R.id.remark_edit:
                String remarkContent = remarkText.getText().toString().trim();
                Intent remarkIntent = new Intent(context,
                        RemarkEditActivity.class);
                remarkIntent.putExtra("originalContent", remarkContent);
                startActivityForResult(remarkIntent, 30);
                break;
            case R.id.groups_edit:
                String groupContent = groupText.getText().toString().trim();
                Intent groupIntent = new Intent(context,
                        GroupsChooseActivity.class);
                groupIntent.putExtra("originalContent", groupContent);
                startActivityForResult(groupIntent, 20);
                break;
            case R.id.btn_agree:
                if (followUserInfo != null) {
                    // An agree value of 1 accepts the follow. The null check keeps the request
                    // from going out before the patient record has loaded.
                    confirmFollow(1);
                } else {
                    showToast("操作失败，正在网络加载，请稍候再试");
                }

                break;
            case R.id.btn_disagree:
                if (followUserInfo != null) {
                    // The request is only queued here. finish() runs right away without waiting
                    // for the reply.
                    confirmFollow(0);
                    finish();
                } else {
                    showToast("操作失败，正在网络加载，请稍候再试");
                }

                break;
            default:
                break;
        }
    }
    
    
    /**
     * Posts the accept or reject flag for chatId. A result of 0 shows a failure toast, and 2 shows
     * an invalid-request toast. A result of 1 reloads the patient record, then opens the chat
     * screen for the follower with user_type "2".
     */
    public void confirmFollow(int agree) {
        RequestParams params = new RequestParams();
        params.put("doctor_id", PrefUtil.getString(context, "user_id", ""));
        params.put("chat_id", chatId);
        params.put("agree", agree);
        String url = AppConfig.buildUrl("/api/follow/follow/confirm");
        showLoading();
        HttpClient.requestUrl(context, url, params, new RequestHandler() {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Any missing key makes getJSONObject or getInt throw. The catch prints it and
                    // skips the rest; loading was already hidden.
                    if (data.getInt("result") == 0) {
                        showToast("接受失败，稍后再试！");
                    } else if (data.getInt("result") == 1) {
                        // 跳转
                        loadPatientInfo(chatId);
                        JSONObject followUser = data
                                .getJSONObject("follow_user_info");
                        Intent intent = new Intent(context, CustomChatActivity.class);
                        intent.putExtra("chat_id", chatId);
                        // getLong throws if user_id is absent or not numeric. That skips
                        // startActivity and the success toast, but the reload above has already
                        // been requested.
                        intent.putExtra("user_id", followUser.getLong("user_id"));
                        intent.putExtra("user_type", "2");
                        intent.putExtra("chat_nick_name",
                                followUser.getString("nickname"));
                        intent.putExtra("chat_head_img",
                                followUser.getString("image"));
                        startActivity(intent);

                        showToast("接受成功！");
                    } else if (data.getInt("result") == 2) {
                        showToast("接受无效！");
                    } else {
                        data.getString("hint");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    
    /**
     * Group name and id come from the chosen group, or else from followUserInfo. If both are null,
     * the request is sent without them. If the record's group name or id is null, a toast appears
     * and nothing is sent.
     */
    public void updateFollowInfo(Group group) {
        if (group != null
                && String.valueOf(group.getGroup_id()).equals(""))
        {

            showToast("您还未选择分组信息");

        } else {
            String diagnoseContent = diagnoseText.getText().toString().trim();
            String remarkContent = remarkText.getText().toString().trim();
            RequestParams params = new RequestParams();
            // patient_id is read as a string extra. chat_id below is the numeric follow id, which
            // falls back to 0.
            params.put("patient_id", getIntent().getStringExtra("patient_id"));
            if (group != null){
                params.put("group_name", group.getGroup_name());
                params.put("group_id", group.getGroup_id());
            }
            params.put("chat_id", getFollowId());
            params.put("follow_info", remarkContent);
            params.put("follow_result", diagnoseContent);
            if (group != null){
                params.put("group_name", group.getGroup_name());
                params.put("group_id", group.getGroup_id());
            }else if (followUserInfo != null) {

                if (followUserInfo.group_name == null
                        || followUserInfo.group_id == null) {
                    // The return happens before showLoading, so an aborted save leaves no
                    // indicator on screen.
                    showToast("分组不能为空，请选择分组后再保存");
                    return;

                } else {
                    params.put("group_name", followUserInfo.group_name);
                    params.put("group_id", followUserInfo.group_id);
                }
            }
            if (remarkContent.trim() != null) {
                params.put("follow_info", remarkContent);
            } else {
                params.put("follow_info", followUserInfo.follow_info);
            }

            if (diagnoseContent.trim() != null) {
                params.put("follow_result", diagnoseContent);
            } else {
                params.put("follow_result", followUserInfo.follow_result);
            }
            // Loading is shown only after every check has passed.
            showLoading();
            String url = AppConfig.buildUrl("/api/follow/user/follow_update");
            HttpClient.requestUrl(this, url, params, new RequestHandler() {

                @SuppressWarnings("static-access")
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    PatientManagerActivity.this.hideLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Results other than 1 leave the screen open with the indicator hidden and
                        // no message.
                        if (data.getInt("result") == 1) {
                            PatientManagerActivity.this.showToast("修改成功");
                            PatientManagerActivity.this.finish();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }
    
    
    /**
     * Fetches the follow record for the given chat id with the access token and doctor id. On
     * success it stores the record in followUserInfo and updates the views.
     */
    public void loadPatientInfo(String chatId) {
        RequestParams params = new RequestParams();
        params.put("chat_id", chatId);
        params.put("access_token", AppConfig.accessToken);
        params.put("doctor_id", PrefUtil.getString(context, "user_id", ""));
        String url = AppConfig.buildUrl("/api/follow/follow/patient_info");
        HttpClient.requestUrl(this, url, params, new RequestHandler() {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        JSONObject patient_info = data
                                .getJSONObject("follow_user_info");

                        if (patient_info != null) {
                            // The parsed record is stored even when its result matches no branch
                            // below. That is enough to enable accept and reject.
                            followUserInfo = JSON.parseObject(patient_info
                                    .toString(), FollowUserInfo.class);
                            if (followUserInfo != null) {
                                // Result 2 fills every field and keeps the accept/reject buttons
                                // and the bind row.
                                if (followUserInfo.result == 2) {
                                    groupText.setText(followUserInfo.group_name);
                                    diagnoseText
                                            .setText(followUserInfo.follow_result);
                                    remarkText.setText(followUserInfo.follow_info);
                                    patientNameText
                                            .setText(followUserInfo.nickname);
                                    imageLoader.displayImage(
                                            followUserInfo.image, patientIcon);
                                } else if (followUserInfo.result == 3
                                        || followUserInfo.result == 4) {
                                    groupText.setText(followUserInfo.group_name);
                                    diagnoseText
                                            .setText(followUserInfo.follow_result);
                                    remarkText.setText(followUserInfo.follow_info);
                                    patientNameText
                                            .setText(followUserInfo.nickname);
                                    imageLoader.displayImage(
                                            followUserInfo.image, patientIcon);
                                    buttonsLayout.setVisibility(View.GONE);
                                    bindInfoText.setText("解除绑定");
                                } else if (followUserInfo.result == 5) {
                                    groupText.setText(followUserInfo.group_name);
                                    diagnoseText
                                            .setText(followUserInfo.follow_result);
                                    remarkText.setText(followUserInfo.follow_info);
                                    patientNameText
                                            .setText(followUserInfo.nickname);
                                    imageLoader.displayImage(
                                            followUserInfo.image, patientIcon);
                                    buttonsLayout.setVisibility(View.GONE);
                                    bindInfoText.setText("删除信息");

                                } else if (followUserInfo.result == 0) {
                                    patientNameText
                                            .setText(followUserInfo.nickname);
                                    imageLoader.displayImage(
                                            followUserInfo.image, patientIcon);
                                    bindLayout.setVisibility(View.GONE);

                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch uses the child screen's resultCode, not the request codes 10, 20 and 30.
        // Editors must finish with 100 (diagnosis), 200 (group) or 300 (remark). Any other code,
        // including a cancel, changes nothing.
        switch (Integer.parseInt(String.valueOf(resultCode))) {
            case 100:
                String diagnosed = data.getStringExtra("updatedDiagnosed");
                diagnoseText.setText(diagnosed);
                break;
            case 200:
                // The chosen group is kept so that the next save sends its name and id.
                selectedGroup = data.getParcelableExtra("data");
                LogUtil.log("HYB", "group : " + selectedGroup.getGroup_id()+selectedGroup.getGroup_name());
                groupText.setText(selectedGroup.getGroup_name());
                break;
            case 300:
                String remark = data.getStringExtra("updatedRemark");
                remarkText.setText(remark);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen. onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
