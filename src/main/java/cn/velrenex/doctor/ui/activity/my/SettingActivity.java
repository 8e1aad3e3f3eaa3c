/*
 * Settings screen for the signed-in doctor. A click on each row goes to onClick, which opens
 * another screen, dials a number, starts a patient sync, checks for an app update or runs the
 * logout sequence. The update check runs quietly on every onResume and again when the update row
 * is tapped, and both runs share the badge views and the last-response fields. An event-bus
 * subscription receives download messages and sends them through a Handler so they appear as
 * toasts. Logout clears the chat session, local databases, push bindings and stored preferences,
 * then opens the login screen.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.UpdateResponse;
import cn.velrenex.doctor.model.UpdateData;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTActivity;
import cn.velrenex.doctor.ui.activity.h5.HelpActivity;
import cn.velrenex.doctor.ui.activity.other.LoginActivity;
import cn.velrenex.doctor.ui.activity.other.PasswordActivity;
import cn.velrenex.doctor.util.AliyunSendData;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.SuiFangTiXingUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.chat.LetterChatUtil;
import cn.velrenex.doctor.util.chat.PatientUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.igexin.sdk.PushManager;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;

import retrofit2.Call;

import totem.content.Preferences;

public class SettingActivity extends BaseTActivity implements View.OnClickListener {

    /**
     * Kept as a field so anonymous listeners can pass the activity wherever a Context is needed.
     */
    private Context context = this;
    /**
     * Read from user preferences in initViewsAndEvents and again at the start of every click; it
     * is -1 when the key is absent.
     */
    private int isVaild;

    /**
     * Holds the last update-check response and its first data entry. Every checkUpdate call
     * overwrites them, including the automatic one from onResume.
     */
    private UpdateResponse response;
    private UpdateData updateData;
    /**
     * Badge and version label beside the update row. Each check hides them first and shows them
     * only when a newer version is reported.
     */
    private ImageView update_new_image;
    private TextView update_version_text;

    /**
     * Turns messages whose what is 1 into toasts on the Handler's thread. Prefixing with ""
     * converts obj to text first, so a null obj becomes "null" and is shown; only an empty string
     * is skipped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (!TextUtils.isEmpty("" + msg.obj)) {
                    showToast("" + msg.obj);
                }
            }
        }
    };

    /**
     * Returning true subscribes this screen to the event bus, so onEventComming receives events.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(HaoEvent event) {
        // Only "download_toast" is handled; other event types fall through silently. The payload
        // is cast to String and re-posted through the Handler instead of being shown directly, so
        // the toast is raised on the Handler's thread whichever thread delivered the event.
        switch (event.getEventType()) {
            case "download_toast":
                String msg = (String) event.getData();
                Message message = new Message();
                message.obj = msg;
                message.what = 1;
                handler.sendMessage(message);
                break;
        }

    }

    @Override
    protected void initViewsAndEvents() {
        isVaild = PreferenceUtilsUserInfo.getInt(this, "isVaild", -1);
        initView();
    }

    /**
     * Wires every settings row to onClick and finds the two update views. checkUpdate dereferences
     * those views, so they must be looked up before it first runs.
     */
    public void initView() {
        setTitleVal("设置");

        RelativeLayout abount = (RelativeLayout) findViewById(R.id.about);
        abount.setOnClickListener(this);

        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.push_setting).setOnClickListener(this);
        findViewById(R.id.modify_password).setOnClickListener(this);
        findViewById(R.id.out_login).setOnClickListener(this);
        findViewById(R.id.connection_me).setOnClickListener(this);
        findViewById(R.id.check_update).setOnClickListener(this);
        findViewById(R.id.help_user).setOnClickListener(this);
        findViewById(R.id.synchronization_data).setOnClickListener(this);

        update_new_image = (ImageView) findViewById(R.id.update_new_image);
        update_version_text = (TextView) findViewById(R.id.update_version_text);
    }


    @Override
    public void onClick(View v) {
        isVaild = PreferenceUtilsUserInfo.getInt(this, "isVaild", -1);
        // Each case opens one destination. push_setting can return early after a permission check,
        // and out_login acts only after the user confirms.
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.feedback:
                Intent fb = new Intent(context, FeedBackActivity.class);
                fb.putExtra("feed_from", 0);
                startActivity(fb);
                break;
            case R.id.connection_me:
                bodaPhone();
                break;
            case R.id.help_user:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.about:
                Intent about = new Intent(context, AboutUsActivity.class);
                startActivity(about);
                break;
            case R.id.modify_password:
                startActivity(new Intent(context, PasswordActivity.class));
                break;
            case R.id.out_login:
                // The dialog cannot be cancelled, so the user must choose confirm or cancel, and
                // nothing is cleared until the positive button is pressed.
                new AlertDialog.Builder(this)
                        .setMessage("确定退出当前账号?")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The push alias is an MD5 of the stored user_id. It is read here,
                                // before the HTTP-layer and Preferences stores are cleared further
                                // down.
                                RongIMClient.getInstance().logout();
                                // Empties the chat token and the local chat, patient and letter
                                // databases, so the next account starts without this user's
                                // conversations.
                                PreferenceUtilsUserInfo.putString(context, "chat_token", "");
                                ChatUtil.clearAllDB(context);
                                ChatUtil.clearPatientDB(context);
                                LetterChatUtil.clearMyLetterDB(context);
                                PushManager.getInstance().unBindAlias(context, BaseUtil.makeMD5(PreferenceUtilsUserInfo.getString(context, "user_id", "")), true);
                                // Blanks the saved username and password and resets
                                // ISLOAD_ALL_MYPATIENT to false, together with the calendar notes
                                // and the HTTP layer's stored values.
                                PreferenceUtilsUserInfo.putString(SettingActivity.this, "username", "");
                                PreferenceUtilsUserInfo.putString(SettingActivity.this, "password", "");
                                PreferenceUtilsUserInfo.putBoolean(SettingActivity.this, "ISLOAD_ALL_MYPATIENT", false);
                                PreferenceUtilsUserInfo.clearCalNote(SettingActivity.this);
                                HttpRetrofitUtil.clearSP(SettingActivity.this);
                                // Wipes the whole Preferences store, including the notification
                                // toggles that SettingNotificationActivity saves there.
                                Preferences.getPreferences(context).clear();

                                Preferences.getPreferences(context).getString("my_profession", "");

                                // Registers with the second push service using the argument "*",
                                // then opens the login screen.
                                XGPushManager.registerPush(context, "*");
                                startActivity(new Intent(SettingActivity.this, LoginActivity.class));

                                //退出登录时清除所有本地的随访提醒
                                SuiFangTiXingUtil util = new SuiFangTiXingUtil(context);
                                util.deleteAll();

                                // Finishes both this screen and the main activity, so back
                                // navigation from login cannot return to the signed-in UI.
                                finish();
                                if(!MainActivity.getMainActivity().isFinishing())
                                    MainActivity.getMainActivity().finish();

                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only dismisses the dialog; nothing has been cleared at
                                // this point.
                                dialog.cancel();
                            }
                        })
                        .show();
                break;
            case R.id.push_setting:

                // When BaseUtil.getLimits returns false, a toast is shown and the method returns
                // without starting the notification settings screen.
                if (!BaseUtil.getLimits(context)) {
                    showToast("目前您无法使用该功能");
                        return;
                }

                Intent push_setting = new Intent(context, SettingNotificationActivity.class);
                startActivity(push_setting);
                break;
            case R.id.synchronization_data:
                PatientUtil.LoadPatient(this);
                break;
            case R.id.check_update:
                // Flag 1 marks a check started by the user; such a check also passes its result to
                // delversion.
                checkUpdate(1);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the platform type to the update endpoint. On a successful response it shows the badge
     * and the "V" label when isNeedUpdate returns true for the server version; for example,
     * version 2.3.1 gives "V2.3.1". With flag 0 (from onResume) it stops there. With flag 1 it
     * also calls delversion with updateData, which is null when the data list was empty. Network
     * failures are ignored.
     */
    private void checkUpdate(final int flag) {
        HashMap<String, String> params = new HashMap<>();
        // Hidden first so a badge from an earlier check does not stay visible when the new result
        // reports no update or is unsuccessful.
        update_new_image.setVisibility(View.GONE);
        update_version_text.setVisibility(View.GONE);
        params.put("type", "hyb_doctor_android");
        Call<UpdateResponse> call = HttpService.getFollowConnent().postCheckUpdateVersion(params);
        HttpRetrofitUtil.httpResponse(mContext, false, call, UpdateResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object tag) {

            }

            @Override
            public void success(Object o) {
                response = (UpdateResponse) o;
                if (response == null || !response.isSuccess(context)) {
                    return;
                }
                // Only the first entry of the data list is used; an empty list leaves updateData
                // null.
                updateData = BaseUtil.isEmpty(response.getData()) ? null : (UpdateData) response.getData().get(0);
                if (updateData != null) {
                    String newVersion = updateData.getVersion();
                    if (newVersion != null) {
                        boolean needUpdate = AliyunSendData.ActivityUtil.isNeedUpdate(context, newVersion);
                        if (needUpdate) {
                            update_new_image.setVisibility(View.VISIBLE);
                            update_version_text.setVisibility(View.VISIBLE);
                            update_version_text.setText("V" + newVersion);
                        }
                    }
                }
                // Reached on every successful manual check, even when no newer version exists, so
                // delversion still receives the result.
                if (flag == 1) {
                    AliyunSendData.ActivityUtil.delversion(SettingActivity.this, updateData);
                }
            }

            @Override
            public void fail(String msg, boolean netError) {
            }

        });
    }

    private void bodaPhone() {
        BaseUtil.callPhone(this);
    }

    /**
     * Runs the silent check each time the screen comes back to the foreground, so the badge
     * follows the latest server version; it also starts the analytics page session.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkUpdate(0);
        MobclickAgent.onResume(this);
    }

    /**
     * Ends the analytics page session started in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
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
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
