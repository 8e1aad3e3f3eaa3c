/*
 * Shows and edits one follow-up patient record. On creation it reads the follow id from the
 * launching intent, fetches the record, fills name, avatar, group, diagnosis and remark, and picks
 * which controls to show from the record's bind state. Diagnosis, remark and group are edited on
 * child screens, whose results come back through onActivityResult into the text views and the
 * group field. Saving posts the current texts plus the chosen or loaded group; agree and disagree
 * post a confirmation; the bind row either unbinds or deletes, depending on the label the load
 * set. followConfirmData is shared state that gates agree and disagree and supplies save
 * fallbacks.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.FollowConfirmResponse;
import cn.velrenex.doctor.http.FollowUserResponse;
import cn.velrenex.doctor.http.GroupResponse;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.model.chat.FollowUserInfo;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.activity.home.GroupsChooseActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import totem.net.BaseResponse;
import totem.util.LogUtils;

/**
 * 患者管理
 */
public class PatientManagerActivity extends BaseTitleActivity implements View.OnClickListener {

    private TextView etGroupsEdit;
    private TextView etDiagnoseEdit;
    private TextView etRemarkEdit;
    private RelativeLayout isBind;
    private LinearLayout buttons;
    private TextView bindInfo;
    private CircleImageView ivPatientAvatar;
    private TextView tvPatientName;
    private TextView tvShowInfo;
    private TextView showInfo;
    /**
     * Record from the last load response, assigned even when that response reports failure; null
     * until a response carries data.
     */
    private FollowUserInfo followConfirmData;
    /**
     * Group returned by the group screen; null until a result with code 200 arrives, and saveData
     * then falls back to the loaded record's group.
     */
    private Group group;
    private String chat_id;
    /**
     * Shared singleton loader used only to fetch the avatar image into the circle view.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void initViewsAndEvents() {

        setTitleVal("患者管理");
        findViewById(R.id.remark_edit).setOnClickListener(this);
        findViewById(R.id.diagnose_edit).setOnClickListener(this);
        findViewById(R.id.groups_edit).setOnClickListener(this);
        findViewById(R.id.btn_disagree).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        isBind = (RelativeLayout) findViewById(R.id.isbind);
        isBind.setOnClickListener(this);
        bindInfo = (TextView) findViewById(R.id.bind_info);
        buttons = (LinearLayout) findViewById(R.id.buttons);
        etDiagnoseEdit = (TextView) findViewById(R.id.et_diagnose_edit);
        etRemarkEdit = (TextView) findViewById(R.id.et_remark_edit);
        etGroupsEdit = (TextView) findViewById(R.id.et_groups_edit);

        ivPatientAvatar = (CircleImageView) findViewById(R.id.icon);
        tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        // tvShowInfo and showInfo both look up R.id.show_info, so they are one widget: text set
        // through tvShowInfo and visibility set through showInfo act on the same view.
        tvShowInfo = (TextView) findViewById(R.id.show_info);
        showInfo = (TextView) findViewById(R.id.show_info);

        // The "follow_id" extra is read here as a String and used as chat_id for loading,
        // confirming, saving and unbinding.
        chat_id = getIntent().getStringExtra("follow_id");

        loadPatientInfo(chat_id); // 加载患者信息

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification whose id is the hash code of this label string, so it only
        // matches a notification posted with the same string's hashCode as its id.
        notificationManager.cancel("随诊消息".hashCode());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_patient_manager;
    }

    /**
     * Extras are read straight from getIntent() instead: follow_id during setup and patient_id
     * when saving.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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
    protected void onEventComming(HaoEvent mEvents) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each editor gets the current trimmed text as originalContent and is started for a
            // result; the request codes 10, 30 and 20 are never checked on return, only the result
            // codes.
            case R.id.diagnose_edit:
                String data = etDiagnoseEdit.getText().toString().trim();
                Intent intent = new Intent(mContext, DiagnoseEditActivity.class);
                intent.putExtra("originalContent", data);
                startActivityForResult(intent, 10);
                break;
            case R.id.remark_edit:
                Intent remarkIntent = new Intent(mContext, RemarkEditActivity.class);
                remarkIntent.putExtra("originalContent", etRemarkEdit.getText().toString().trim());
                startActivityForResult(remarkIntent, 30);
                break;
            case R.id.groups_edit:
                Intent groupIntent = new Intent(mContext, GroupsChooseActivity.class);
                groupIntent.putExtra("originalContent", etGroupsEdit.getText().toString().trim());
                startActivityForResult(groupIntent, 20);
                break;
            case R.id.isbind:
                // Passes the follow id; unbind only acts when the current bind label is one of the
                // two action labels.
                unbind(chat_id);
                break;
            case R.id.btn_agree:
                // followConfirmData is null until a load response brings data, so before that
                // agree and disagree only show a please-wait toast.
                if (followConfirmData != null) {
                    submitData(1);
                } else {
                    showToast("操作失败，正在网络加载，请稍候再试");
                }
                break;
            case R.id.btn_disagree:
                if (followConfirmData != null) {
                    // Disagree sends with agree 0 and closes the screen at once without waiting
                    // for the reply; agree keeps the screen open, and its success handler opens
                    // the main screen.
                    submitData(0);
                    finish();
                } else {
                    showToast("操作失败，正在网络加载，请稍候再试");
                }
                break;
            case R.id.right_btn2:
                // The screen closes once the save reports success.
                saveData(group);
                break;
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String returnValue;
        // Dispatches on the result code the child screen sets, not the request code: 100 brings
        // diagnosis text, 200 a Group parcel and 300 remark text; any other code, including a
        // cancelled child's, leaves the screen unchanged.
        switch (resultCode) {
            case 100:
                returnValue = data.getStringExtra("updatedDiagnosed");
                etDiagnoseEdit.setText(returnValue);
                break;
            case 200:
                // Stored so a later save sends this group's id and name instead of the loaded
                // ones.
                group = data.getParcelableExtra("data");
                LogUtils.i("HYB", "group : " + group.getGroup_id() + group.getGroup_name());
                etGroupsEdit.setText(group.getGroup_name());
                break;
            case 300:
                returnValue = data.getStringExtra("updatedRemark");
                etRemarkEdit.setText(returnValue);
                break;
        }
    }

    /**
     * Posts chat id, access token and the stored doctor id; success fills the views, while fail
     * does nothing, so followConfirmData keeps its previous value, null on first load.
     */
    public void loadPatientInfo(String chat_id) {
        Map map = new HashMap();
        map.put("chat_id", chat_id);
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        map.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        Call<FollowUserResponse> call = HttpService.getAppConnent().postPatientInfo(
                HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, call, FollowUserResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object) {
            }

            @Override
            public void success(Object object) {
                dismissDialog();
                FollowUserResponse response = (FollowUserResponse) object;
                followConfirmData = response.data;
                // A failed response fills nothing and only shows its message if one is present,
                // but followConfirmData has already taken whatever data came back.
                if (response.isSuccess() && followConfirmData != null) {
                    tvPatientName.setText(followConfirmData.mark_name);
                    imageLoader.displayImage(followConfirmData.user_img, ivPatientAvatar);
                    etGroupsEdit.setText(followConfirmData.group_name);
                    etDiagnoseEdit.setText(followConfirmData.follow_result);
                    etRemarkEdit.setText(followConfirmData.follow_info);
                    // Default text for the bound states; cases 0 and 3 below overwrite it with the
                    // unbound message.
                    tvShowInfo.setText("您已成功与" + followConfirmData.mark_name + "确定随诊关系，请填写信息方便患者管理");
                    // is_bind: 0/3 已解除, 1 已绑定, 2 可删除, 4 待确认
                    switch (followConfirmData.is_bind) {
                        case 0:
                        case 3:
                            isBind.setVisibility(View.VISIBLE);
                            bindInfo.setText("已解除绑定");
                            tvShowInfo.setText("您已与" + followConfirmData.mark_name + "解除绑定关系");
                            break;
                        case 1:
                            isBind.setVisibility(View.VISIBLE);
                            buttons.setVisibility(View.GONE);
                            bindInfo.setText("解除绑定");
                            break;
                        case 2:
                            isBind.setVisibility(View.VISIBLE);
                            buttons.setVisibility(View.GONE);
                            bindInfo.setText("删除信息");
                            break;
                        case 4:
                            showInfo.setVisibility(View.GONE);
                            buttons.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    if (!TextUtils.isEmpty(response.getMessage()))
                        showToast(response.getMessage());
                }
            }

            @Override
            public void fail(String erromsg, boolean result) {
            }
        });

    }


    /**
     * Builds the update request from the trimmed diagnosis and remark texts plus a group, and
     * closes the screen only when the server reports success.
     */
    public void saveData(Group group) {
        // A chosen group whose id turns into empty text stops the save here, before the progress
        // dialog is shown.
        if (group != null && String.valueOf(group.getGroup_id()).equals("")) {
            showToast("您还未选择分组信息");
            return;
        }
        String diagnoseEditData = etDiagnoseEdit.getText().toString().trim();
        String remarkEditData = etRemarkEdit.getText().toString().trim();

        // Every exit after this point dismisses the dialog: the missing-group return below and
        // both network callbacks.
        showDialog();
        Map map = new HashMap();
        String patient_id = getIntent().getStringExtra("patient_id");
        map.put("patient_id", patient_id);
        if (group != null) {
            String group_name = group.getGroup_name();
            map.put("group_name", group_name);
            map.put("group_id", "" + group.getGroup_id());
        }
        map.put("chat_id", chat_id);
        map.put("follow_info", remarkEditData);
        map.put("follow_result", diagnoseEditData);

        // Group keys are written again here, so the final map holds the chosen group if any;
        // otherwise it holds the loaded group_name and group_id, e.g. name "A" and id "5" from the
        // record are sent unchanged. If the record lacks either value, the save is abandoned. If
        // followConfirmData is null, no group keys are sent.
        if (group != null) {
            map.put("group_name", group.getGroup_name());
            map.put("group_id", "" + group.getGroup_id());
        } else {
            if (followConfirmData != null) {
                if (followConfirmData.group_name != null && followConfirmData.group_id != null) {
                    map.put("group_name", followConfirmData.group_name);
                    map.put("group_id", followConfirmData.group_id);
                } else {
                    dismissDialog();
                    showToast("分组不能为空，请选择分组后再保存");
                    return;
                }
            }
        }
        if (remarkEditData.trim() != null) {
            map.put("follow_info", remarkEditData);
        } else {
            map.put("follow_info", followConfirmData.follow_info);
        }
        if (diagnoseEditData.trim() != null) {
            map.put("follow_result", diagnoseEditData);
        } else {
            map.put("follow_result", followConfirmData.follow_result);
        }

        Call<GroupResponse> call = HttpService.getAppConnent().postFollowUpdate(
                HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, call, GroupResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object) {
            }

            @Override
            public void success(Object object) {
                dismissDialog();
                GroupResponse Response = (GroupResponse) object;
                // On success the screen closes; on failure it stays open with the server message
                // if one exists, so the user can retry.
                if (Response.isSuccess(mContext)) {
                    showToast("保存成功");
                    finish();
                } else {
                    if (Response.getMessage() != null) {
                        showToast(Response.getMessage());
                    }
                }
            }


            @Override
            public void fail(String erromsg, boolean res) {
                dismissDialog();
                showToast(R.string.loadonfailure);
            }
        });
    }

    /**
     * Chooses the action by the bind label text that loadPatientInfo set. Both branches confirm in
     * a dialog and then post follow_id and the access token to the same unbind endpoint. They
     * differ only in their messages, the label they set and whether the UNBIND flag is raised. Any
     * other label does nothing.
     */
    private void unbind(final String follow_id) {
        if ("解除绑定".equals(bindInfo.getText().toString())) {
            new AlertDialog.Builder(mContext).setTitle("你确定要删除此患者吗?").setMessage("删除患者可能会影响你您的有效添加率和有效随诊率").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Map map = new HashMap();
                    map.put("follow_id", "" + follow_id);
                    map.put("access_token", GlobalConstant.ACCESS_TOKEN);
                    Call<BaseResponse> call = HttpService.getFollowConnent().postFollowUnbind(map);
                    HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
                        @Override
                        public void beforeConnect(Object object) {
                        }

                        @Override
                        public void success(Object object) {
                            dismissDialog();
                            BaseResponse Response = (BaseResponse) object;
                            if (Response.isSuccess()) {
                                // Raised only for an unbind; the delete branch below leaves this
                                // global flag untouched.
                                GlobalConstant.UNBIND = true;
                                showToast("已成功解除绑定");
                                bindInfo.setText("已解除绑定");
                                finish();
                            } else {
                                showToast("解除绑定失败");
                            }
                        }

                        @Override
                        public void fail(String erromsg, boolean res) {
                            dismissDialog();
                            showToast(R.string.loadonfailure);
                        }
                    });
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
                    .show();
        }
        // Checked after the first branch rather than as an else, but the label cannot match both
        // texts, so at most one dialog appears per tap.
        if ("删除信息".equals(bindInfo.getText().toString())) {
            new AlertDialog.Builder(mContext).setTitle("你确定要删除此患者吗?").setMessage("删除患者可能会影响你您的有效添加率和有效随诊率?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Map map = new HashMap();
                    map.put("access_token", GlobalConstant.ACCESS_TOKEN);
                    map.put("follow_id", "" + follow_id);
                    Call<BaseResponse> call = HttpService.getFollowConnent().postFollowUnbind(map);
                    HttpRetrofitUtil.httpResponse(mContext, false, call, BaseResponse.class, new RetrofItResponse() {
                        @Override
                        public void success(Object object) {
                            dismissDialog();
                            BaseResponse Response = (BaseResponse) object;
                            if (Response.isSuccess()) {
                                showToast("已成功删除信息");
                                bindInfo.setText("已删除信息");
                                finish();
                            } else {
                                showToast("删除信息失败");
                            }
                        }

                        @Override
                        public void fail(String erromsg, boolean res) {
                            dismissDialog();
                            showToast(R.string.loadonfailure);
                        }

                        @Override
                        public void beforeConnect(Object object) {

                        }
                    });
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
                    .show();
        }

    }

    /**
     * Sends agree as "1" or "0" with the stored doctor id and chat id, but no access token, unlike
     * load and unbind. Success clears the pending push content, resets isInsertNewMyPatient,
     * switches to the bound layout and opens the main screen with ok set to 1, without finishing
     * this screen itself.
     */
    public void submitData(int agree) {
        showDialog();
        Map map = new HashMap();
        map.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        map.put("chat_id", chat_id);

        map.put("agree", "" + agree);
        Call<FollowConfirmResponse> call = HttpService.getAppConnent().postFollowConfirm(
                HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, call, FollowConfirmResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object object) {
            }

            @Override
            public void success(Object object) {
                dismissDialog();
                FollowConfirmResponse followConfirmResponse = (FollowConfirmResponse) object;
                if (followConfirmResponse.isSuccess()) {
                    GlobalConstant.isInsertNewMyPatient = false;
                    showToast("操作成功");
                    // Same widget as tvShowInfo, so the text that case 4 of the load hid becomes
                    // visible again.
                    showInfo.setVisibility(View.VISIBLE);
                    buttons.setVisibility(View.GONE);
                    isBind.setVisibility(View.VISIBLE);
                    App.setPushContent(null);
                    Intent intent = new Intent(PatientManagerActivity.this, MainActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("ok", 1);
                    intent.putExtras(data);
                    // The Bundle extra ok = 1 tells the main screen that it was opened after a
                    // successful confirmation.
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(followConfirmResponse.getMessage()))
                        showToast(followConfirmResponse.getMessage());
                }
            }

            @Override
            public void fail(String erromsg, boolean res) {
                dismissDialog();
                showToast(R.string.loadonfailure);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session is tracked in pairs: each resume call here needs the matching
        // pause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
