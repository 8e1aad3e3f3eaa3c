/*
 * Lets a doctor edit the follow-up note and group of one follow-up record, which arrives as the
 * Parcelable extra "follow_data". initView copies that record into the form and fields, then wires
 * the title bar's right button to post the trimmed note through postFollowUpdate. On success it
 * returns the note and group label with result code 300, finishes, and refreshes the locally
 * cached MyPatient rows for the same chat id. Picking a group opens GroupsChooseActivity, and a
 * result with code 200 shows the chosen group and posts it straight away through saveData. The
 * delete view confirms in a dialog, then calls postFollowUnbind and closes the screen.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.BingChengResponse;
import cn.velrenex.doctor.http.GroupResponse;
import cn.velrenex.doctor.model.Group;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.umeng.analytics.MobclickAgent;

import renmetia.ChatSZList;
import renmetia.MyPatient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import totem.net.BaseResponse;
import totem.util.LogUtils;

public class EditDescActivity extends BaseTitleActivity {

    /**
     * Starts empty and is replaced only from the incoming record in initView; saveData falls back
     * to it when no group was picked during this visit.
     */
    private String group_id = "";
    private String group_name = "";
    @Bind(R.id.group_text)
    TextView group_text;
    @Bind(R.id.edit_desc_text)
    EditText edit_desc_text;

    /**
     * Set only by onActivityResult from the chosen group, so it stays null until a group is
     * picked.
     */
    private Group group;
    private String patient_id;
    /**
     * Chat id of the record as text, for example 57 becomes "57". The save button sends it as
     * chat_id, while saveData and unbind send it as follow_id.
     */
    private String follow_id;
    private ChatSZList followup;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.edit_desc_layout;
    }


    @Override
    protected void initViewsAndEvents() {
        setTitleVal("个人信息");
        setRightBtn2Text("保存");
        initView();
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // If the extra is absent, followup is null and initView leaves the form and ids at their
        // defaults.
        followup = extras.getParcelable("follow_data");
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
    protected void onEventComming(HaoEvent event) {

    }

    /**
     * Must run after followup is set, because every id used by the save, group and delete actions
     * is copied from it here.
     */
    private void initView() {

        if (followup != null) {
            edit_desc_text.setText(followup.getFollow_result());
            patient_id = followup.getUser_id();
            follow_id = followup.getChat_id() + "";
            group_id = followup.getGroup_id() + "";
            group_name = followup.getGroup_name();
        }

        // With no record, group_name is still "", so the label starts blank.
        group_text.setText(group_name);


        findViewById(R.id.right_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimming first means a whitespace-only note such as "   " is rejected with a
                // toast and no request is sent.
                if (edit_desc_text.getText().toString().trim().equals("")) {
                    ToastUtil.toast(EditDescActivity.this, "请输入备注内容");
                    return;
                }

                // The progress dialog is shown before the request, and both the success and fail
                // callbacks dismiss it.
                showDialog();
                Map map = new HashMap();
                map.put("chat_id", follow_id);
                map.put("access_token", GlobalConstant.ACCESS_TOKEN);
                map.put("follow_result", edit_desc_text.getText().toString().trim());
                // The doctor id comes from stored user preferences and defaults to "" when none is
                // saved.
                map.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", "") + "");

                Call<GroupResponse> call = HttpService.getAppConnent().postFollowUpdate(HttpRetrofitUtil.setAppFlag(map));
                HttpRetrofitUtil.httpResponse((Activity) mContext, false, call, GroupResponse.class, new RetrofItResponse() {
                    @Override
                    public void beforeConnect(Object data) {

                    }

                    @Override
                    public void success(Object data) {
                        dismissDialog();
                        // Raises the shared static flag GlobalConstant.SUIZHEN_LIST after a
                        // successful save.
                        GlobalConstant.SUIZHEN_LIST = true;

                        showToast("保存成功");
                        Intent intent = new Intent();
                        intent.putExtra("edit_desc_text", edit_desc_text.getText().toString().trim());
                        intent.putExtra("group_name", group_text.getText().toString().trim());
                        // The caller gets result 300 with extras edit_desc_text and group_name.
                        // group_name is read from the label, so it reflects a group picked during
                        // this visit.
                        setResult(300, intent);
                        // finish only schedules closing, so the cache update below still runs
                        // after the result has been set.
                        finish();

                        // Update the cached patient record; duplicates are collapsed into one entry
                        if (!TextUtils.isEmpty(follow_id)) {
                            // For example, if three cached rows share this chat id, all three are
                            // deleted and the updated first one is reinserted. A single row is
                            // updated in place instead.
                            List<MyPatient> myPatientList = ChatUtil.searchMyPatientListByChatId(mContext, follow_id);
                            if (!BaseUtil.isEmpty(myPatientList)) {
                                MyPatient myPatient = myPatientList.get(0);
                                myPatient.setFollow_result(edit_desc_text.getText().toString().trim());
                                if (myPatient != null) {
                                    if (myPatientList.size() > 1) {
                                        ChatUtil.deleteMyPatientDB(mContext, myPatientList);
                                        ChatUtil.insertMyPatientDB(mContext, myPatient);
                                    } else {
                                        ChatUtil.upDataMyPatientDB(mContext, myPatient);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void fail(String err, boolean isNetWorkErr) {
                        dismissDialog();
                        ToastUtil.toast(mContext, err);
                    }
                });
            }
        });
    }

    /**
     * Both ids are wired by the generated binder. super.onClick runs first for every click before
     * the id switch.
     */
    @OnClick({R.id.chose_grouping, R.id.del_perple})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.chose_grouping:
                String originalClientNameContent = group_text.getText().toString().trim();
                Intent intent = new Intent(mContext, GroupsChooseActivity.class);
                intent.putExtra("originalContent", originalClientNameContent);
                // Request code 20 is passed, but onActivityResult checks only the result code and
                // the data, not this code.
                startActivityForResult(intent, 20);
                break;
            case R.id.del_perple:
                // Passes the field follow_id, which the method's parameter of the same name then
                // shadows.
                unbind(follow_id);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause to be paired on every visible period
        // of this activity.
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request that returns code 200 with data is treated as a group choice. The group is
        // shown on the label and saved at once, with no need to press the save button.
        if (data != null && resultCode == 200) {
            if (data != null && !data.getParcelableExtra("data").equals("")) {
                group = data.getParcelableExtra("data");
                LogUtils.i("HYB", "group : " + group.getGroup_id() + group.getGroup_name());
                group_text.setText(group.getGroup_name());
                saveData(group);
            }
        }
    }


    /**
     * Posts a group change to the same postFollowUpdate endpoint as the note, together with
     * patient_id, follow_id and the access token. A non-null group supplies the group fields. For
     * a null group, the ids loaded from the record are used if group_id is non-empty; otherwise a
     * toast is shown and no request is sent.
     */
    public void saveData(Group group) {

        if (group != null) {
            // String.valueOf turns the id into text, so only an id whose text is exactly "" stops
            // the save here.
            if (String.valueOf(group.getGroup_id()).equals("")) {
                showToast("您还未选择分组信息");
                return;
            }
        }

        showDialog();

        Map map = new HashMap();
        map.put("patient_id", patient_id);
        map.put("follow_id", follow_id);
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);

        if (group != null) {
            map.put("group_name", group.getGroup_name());
            map.put("group_id", group.getGroup_id() + "");
        } else {

            if (!TextUtils.isEmpty(group_id)) {
                map.put("group_name", group_id);
                map.put("group_id", group_name);
            } else {
                showToast("分组不能为空，请选择分组后再保存");
                return;
            }
        }

        Call<GroupResponse> call = HttpService.getAppConnent().postFollowUpdate(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse((Activity) mContext, false, call, GroupResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object data) {

            }

            @Override
            public void success(Object data) {
                dismissDialog();
                // A non-null server message is toasted; otherwise the success is silent.
                BaseResponse response = (BaseResponse) data;
                if (response.getMessage() != null) {
                    showToast(response.getMessage());
                }

            }

            @Override
            public void fail(String err, boolean isNetWorkErr) {
                dismissDialog();
                ToastUtil.toast(mContext, err);
            }
        });
    }

    /**
     * When follow_id equals "", nothing happens and no dialog appears. Otherwise a confirmation
     * dialog opens, and only its positive button sends the unbind request.
     */
    private void unbind(final String follow_id) {
        if (!"".equals(follow_id))
            new AlertDialog.Builder(mContext).setTitle("你确定要删除此患者吗?")
                    .setMessage("删除患者可能会影响你您的有效添加率和有效随诊率")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            HashMap<String, String> params = new HashMap();
                            params.put("access_token", GlobalConstant.ACCESS_TOKEN);
                            params.put("follow_id", follow_id);
                            // This uses the follow connection rather than the app connection used
                            // by the save paths, and the reply is parsed as BingChengResponse.
                            Call<BaseResponse> call = HttpService.getFollowConnent().postFollowUnbind(params);
                            HttpRetrofitUtil.httpResponse(mContext, false, call, BingChengResponse.class, new RetrofItResponse() {
                                @Override
                                public void success(Object data) {
                                    dismissDialog();
                                    BaseResponse resp = (BaseResponse) data;
                                    showToast("已成功删除信息");
                                    // dialog is the confirmation dialog captured from the button
                                    // callback. On success it is dismissed, then the activity
                                    // finishes without setting a result.
                                    dialog.dismiss();
                                    finish();
                                }

                                @Override
                                public void fail(String err, boolean isNetWorkErr) {
                                    dismissDialog();
                                    // On failure the confirmation dialog stays open, so the user
                                    // can retry or cancel.
                                    ToastUtil.showToast(mContext, err);
                                }

                                @Override
                                public void beforeConnect(Object data) {

                                }
                            });
                        }


                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancel only closes the dialog; no request is made and the activity stays
                    // open.
                    dialogInterface.dismiss();
                }
            }).show();
    }
}
