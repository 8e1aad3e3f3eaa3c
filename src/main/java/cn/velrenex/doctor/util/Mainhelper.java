/*
 * Static helpers for the main screen. They start the push SDK, the notification service, the video
 * player and the chat connection. They send network requests whose callbacks write results into
 * preferences, GlobalConstant flags or the local patient database, and they show red-dot badges on
 * the tab host and fragments. getMessage reads the pending push payload held on App, routes it to
 * the matching screen or dialog, and clears it. Each request runs through
 * HttpRetrofitUtil.httpResponse with a RetrofItResponse, and all of the work happens in success().
 */
package cn.velrenex.doctor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.http.CertificateResponse;
import cn.velrenex.doctor.http.HomeMsgNewResponse;
import cn.velrenex.doctor.http.UpdateResponse;
import cn.velrenex.doctor.model.HomeMsgBean;
import cn.velrenex.doctor.model.PushContent;
import cn.velrenex.doctor.model.SendChatBean;
import cn.velrenex.doctor.model.UpdateData;
import cn.velrenex.doctor.model.chat.SynchroBean;
import cn.velrenex.doctor.service.ChatCenterCallback;
import cn.velrenex.doctor.service.NotificationService;
import cn.velrenex.doctor.service.getui.HybGeTuiIntentService;
import cn.velrenex.doctor.service.getui.HybGeTuiPushService;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
import cn.velrenex.doctor.ui.activity.home.ChatTabActivity;
import cn.velrenex.doctor.ui.activity.home.PrivateChatActivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.other.PatientManagerActivity;
import cn.velrenex.doctor.ui.fragment.home.HomeFragment;
import cn.velrenex.doctor.ui.fragment.my.MineFragment;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.chat.MyPatientUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.fragment.FragmentTabHost;

import com.igexin.sdk.PushManager;
import com.qcloud.player.PlayerConfig;

import renmetia.ChatAdviseList;
import renmetia.ChatSZList;
import renmetia.MyPatient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import totem.content.Preferences;

public class Mainhelper {

    /**
     * Tab indices passed to FragmentTabHost.getRedViewByIndex; getServerRed uses HOME (index 0) to
     * pick the home tab's badge.
     */
    public static final int HOME = 0;// home
    public static final int MINE = 1;// 我的

    /**
     * 初始化服务
     */
    public static void initServier(MainActivity context) {
        //进行版本更新
        checkUpdate(context);
        //个推初始化
        PushManager.getInstance().initialize(context.getApplicationContext(), HybGeTuiPushService.class);
        // Runs after initialize so the intent service is registered against an initialized
        // PushManager.
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), HybGeTuiIntentService.class);
        // The alias is BaseUtil.makeMD5 of the stored user_id, read with an empty default.
        PushManager.getInstance().bindAlias(context.getApplicationContext(),
                BaseUtil.makeMD5(PreferenceUtilsUserInfo.getString(context, "user_id", "")));
        //添加通知监听服务
        context.startService(new Intent(context, NotificationService.class));
        // 视频初始化
        com.qcloud.player.PlayerConfig.init(context.getApplicationContext(), GlobalConstant.VIDIO_TAG);
        // PlayerConfig.init runs first, so g() is called only after initialization; the activity's
        // callBack field is the listener.
        com.qcloud.player.PlayerConfig.g().registerCallback(context.callBack);
        // IM初始化获取相关token
        if (TextUtils.isEmpty(PreferenceUtilsUserInfo.getString(context, "chat_token", ""))) {
            // With no cached chat_token, a token is requested from the chat center instead of
            // connecting.
            ChatCenterCallback.getChatCenter().getToken(context);
        } else {
            // A cached token lets the chat center connect directly, with no token request.
            ChatCenterCallback.getChatCenter().connect(context, PreferenceUtilsUserInfo.getString(context, "chat_token", ""));
        }
    }

    /**
     * Fetches the certificate for GlobalConstant.ACCESS_TOKEN and caches its validity and
     * profession. Nothing is returned; results appear only in preferences or as a toast.
     */
    public static void getIsvaild(final Activity context) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<CertificateResponse> call = HttpService.getFollowConnent().postUserInfo(params);
        HttpRetrofitUtil.httpResponse(context, false, call, CertificateResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object o) {

            }

            @Override
            public void success(Object o) {
                CertificateResponse response = (CertificateResponse) o;
                if (response.isSuccess()) {
                    if (response.getCertificate() != null) {
                        // Stored under "isVaild", the same key getMessage writes for "identify"
                        // pushes, so the newest of the two wins.
                        PreferenceUtilsUserInfo.putInt(context, "isVaild", response.getCertificate().getIs_valid());
                        if (!TextUtils.isEmpty(response.getCertificate().getProfession())) {
                            // Profession goes to the separate Preferences store, not
                            // PreferenceUtilsUserInfo; an empty profession keeps whatever value
                            // was stored before.
                            Preferences.getPreferences(context).putString("my_profession",
                                    response.getCertificate().getProfession());
                        }
                    }
                } else {
                    // An unsuccessful response shows the server message as a toast only when it is
                    // non-empty.
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtil.toast(context, response.getMessage());
                    }
                }
            }

            // Network failures are ignored, so the previously cached isVaild and profession stay
            // as they were.
            @Override
            public void fail(String information, boolean stateIsServer) {

            }
        });
    }

    /**
     * 检测更新
     *
     * @param context
     */
    public static void checkUpdate(final Activity context) {
        // The update check sends an empty parameter map.
        HashMap<String, String> hashMap = new HashMap<>();

        Call<UpdateResponse> call = HttpService.getFollowConnent().postCheckUpdateVersion(hashMap);
        HttpRetrofitUtil.httpResponse(context, false, call, UpdateResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object o) {

            }

            @Override
            public void success(Object o) {
                UpdateResponse response = (UpdateResponse) o;
                // Only the first UpdateData entry is used, and only when the response reports
                // success and the list is non-empty.
                if (response.isSuccess(context) && !BaseUtil.isEmpty(response.getData())) {
                    UpdateData data = response.getData().get(0);

                    // Any exception thrown by the update step is caught here, so it never leaves
                    // the callback.
                    try {
                        AliyunSendData.ActivityUtil.update(context, data);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void fail(String information, boolean stateIsServer) {

            }
        });
    }

    /**
     * 获取服务器红点
     *
     * @param context
     */
    public static void getServerRed(final Activity context, final FragmentTabHost mTabHost, final HomeFragment homeFragment) {
        // Without a tab host there is no badge to set, so no request is made.
        if (mTabHost == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("doctor_id", PreferenceUtilsUserInfo.getString(context, "user_id", ""));
        map.put("group_id", "0");
        // start_id is the value from MyPatientUtil.getFristFollow turned into a string by
        // concatenation.
        map.put("start_id", MyPatientUtil.getFristFollow(context) + "");
        Call<SynchroBean> call = HttpService.getAppConnent().postFollowSynchro(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(context, false, call, SendChatBean.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object o) {

            }

            @Override
            public void success(Object o) {
                final SynchroBean bean = (SynchroBean) o;
                if (bean.isSuccess()) {
                    // The qa_dot count becomes a flag: a positive value stores "yes" under
                    // zx_home_red, zero or less stores an empty string.
                    if (bean.qa_dot > 0) {
                        PreferenceUtilsUserInfo.putString(context, "zx_home_red", "yes");
                    } else PreferenceUtilsUserInfo.putString(context, "zx_home_red", "");
                    // zx_home_red is written before ChatUtil.getRedNumber runs, so the count is
                    // computed after the flag update.
                    int count = ChatUtil.getRedNumber(context, homeFragment);
                    // 设置首页红点
                    if (count > 0) {
                        // Example: a count of 3 shows the home badge; 0 hides it with GONE, so it
                        // takes no space.
                        mTabHost.getRedViewByIndex(HOME).setVisibility(View.VISIBLE);
                    } else {
                        mTabHost.getRedViewByIndex(HOME).setVisibility(View.GONE);
                    }
                    HomeMsgBean homeMsgBean = new HomeMsgBean();
                    // zhuanzhen_dot and jiahao_dot are copied into a fresh HomeMsgBean for the
                    // home fragment's badge views; a null fragment skips this step.
                    homeMsgBean.zzRed_Count = bean.zhuanzhen_dot;
                    homeMsgBean.plus_Count = bean.jiahao_dot;
                    if (homeFragment != null) homeFragment.setJiaHaoZhuanRedView(homeMsgBean);
                    // Synced rows are written only when the list is non-empty and
                    // GlobalConstant.isInsertNewMyPatient is true.
                    if (!BaseUtil.isEmpty(bean.synch_list) && GlobalConstant.isInsertNewMyPatient) {
                        for (int i = 0; i < bean.synch_list.size(); i++) {
                            // For each synced entry, existing rows with the same chat id are
                            // deleted first, so the later batch insert cannot duplicate them.
                            List<MyPatient> myPatientlist = ChatUtil.searchMyPatientListByChatId(context, bean.synch_list.get(i).getChat_id());
                            // 先删除再从新插入或更新
                            ChatUtil.deleteMyPatientDB(context, myPatientlist);
                            // 同步随诊患者为已完善
                            bean.synch_list.get(i).setType_list(1);
                        }
                        // The whole list is inserted once, after every entry has had type_list set
                        // to 1.
                        ChatUtil.insertMyPatientDB(context, bean.synch_list);
                    } else if (!GlobalConstant.isInsertNewMyPatient) {
                        GlobalConstant.isInsertNewMyPatient = true;
                    }
                }
            }

            @Override
            public void fail(String information, boolean stateIsServer) {

            }
        });
    }


    /**
     * 更新度医生服务器红点
     * @param mainActivity
     * @param fragment
     */
    public static void upDataRedDoit(final MainActivity mainActivity, final MineFragment fragment) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        Call<HomeMsgNewResponse> call = HttpService.getDtrConnent().postHomeCount(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mainActivity, false, call, HomeMsgNewResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object o) {

            }

            @Override
            public void success(Object o) {
                final HomeMsgNewResponse response = (HomeMsgNewResponse) o;
                // Badges update only when the response reports success and its code equals 1.
                if (response.isSuccess() && response != null && response.getCode() == 1) {
                    HomeMsgBean bean = response.getData();
                    if(bean != null){
                    // The same notification value drives the activity's mine badge and, when a
                    // fragment is given, its letter badge.
                    mainActivity.updataMineRed(bean.getNotification());
                    if (fragment != null) fragment.setLetterRed(bean.getNotification());
                }
            }
            }

            @Override
            public void fail(String information, boolean stateIsServer) {

            }
        });
    }
    /**
     * Turns the push payload stored on App into navigation, choosing the branch by msg_type.
     * Unknown types do nothing but still clear the payload.
     */
    public static void getMessage(final Activity context) {
        PushContent pushContent = App.getPushContent();
        if (pushContent == null)
            return;
        if (pushContent == null)
            return;

        // A payload without a msg_type cannot be routed, so it is discarded at once.
        final String msg_type = pushContent.getMsg_type();
        if (msg_type == null) {
            App.setPushContent(null);
            return;
        }

        if (msg_type.equals("follow")) {
            String patientName = pushContent.getPatient_name();
            final String follow_id = pushContent.getFollow_id();
            int is_bind = 0;
            try {
                // A missing or non-numeric is_bind leaves the value at 0, which falls through to
                // the dialog.
                is_bind = Integer.parseInt(pushContent.getIs_bind());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An already bound follow request (is_bind 1) is dropped without a dialog.
            if (is_bind == 1) {
                App.setPushContent(null);
                return;
            }
            // The anonymous listener needs an effectively final copy, because is_bind is
            // reassigned inside the try.
            final int finalIs_bind = is_bind;
            // "View" opens PatientManagerActivity with follow_id, patient_id and is_bind; "Cancel"
            // only dismisses the dialog.
            new android.app.AlertDialog.Builder(context).setTitle("提示").setMessage(patientName + "希望把您添加为随诊医生").setPositiveButton("查看",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent2 = new Intent(context, PatientManagerActivity.class);
                            intent2.putExtra("follow_id", follow_id);
                            intent2.putExtra("patient_id", pushContent.getPatient_id());
                            intent2.putExtra("is_bind", finalIs_bind);
                            arg0.dismiss();
                            context.startActivity(intent2);
                            App.setPushContent(null);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            }).show();
        } else if (msg_type.equals("identify")) {
            String is_valid = pushContent.getIs_valid();
            int is_vaild = 0;
            try {
                // A non-numeric is_valid parses to nothing, leaving 0, so it is shown as a failed
                // check. Values other than 0 and 1 show no dialog.
                is_vaild = Integer.parseInt(is_valid);
            } catch (Exception e) {
            }
            if (is_vaild == 1) {
                App.setPushContent(null);
                // Marks the account valid locally, matching the key getIsvaild writes.
                PreferenceUtilsUserInfo.putInt(context, "isVaild", 1);
                new android.app.AlertDialog.Builder(context).setTitle("提示").setMessage("恭喜，您的认证已通过！").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }).show();
            } else if (is_vaild == 0) {
                PreferenceUtilsUserInfo.putInt(context, "isVaild", 0);
                new android.app.AlertDialog.Builder(context).setTitle("很遗憾，认证失败").setMessage(pushContent.getMsg()).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Confirming the failure dialog opens AuthActivity so the user can
                                // resubmit.
                                context.startActivity(new Intent(context, AuthActivity.class));
                                arg0.dismiss();
                            }
                        }).show();
                App.setPushContent(null);
            }
        } else if (msg_type.equals("doctor")) {// 进入咨询聊天界面
            // Both static flags are set before the chat screen starts, so ChatTabActivity sees
            // them when it opens.
            GlobalConstant.TFOLLOWCHAT = true;
            GlobalConstant.ZIXUN = true;
            ChatAdviseList adviseList = new ChatAdviseList();
            adviseList.setChat_id(pushContent.getFollow_id());
            adviseList.setUser_id(pushContent.getPatient_id());
            Intent i = new Intent(context, ChatTabActivity.class);
            i.putExtra("session_data", adviseList);
            // from_tag 2 marks a consultation session; follow_id is used as the chat id and
            // patient_id as the user id.
            i.putExtra("from_tag", 2);
            context.startActivity(i);
            App.setPushContent(null);
        } else if ("group".equals(msg_type)) {//进入群（根据article_id进入帖子详情）
            Intent intent = new Intent(context, GroupArticalActivity.class);
            if (!TextUtils.isEmpty(pushContent.getTopic_id())) {
                intent.putExtra("group_articleid", pushContent.getTopic_id());
                context.startActivity(intent);
            }
            App.setPushContent(null);
        } else if ("found".equals(msg_type)) {
            // Article extras go through a Bundle: art_id plus notific true.
            Intent intent = new Intent(context, FoundContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("art_id", pushContent.getArt_id());
            bundle.putBoolean("notific", true);
            intent.putExtras(bundle);
            context.startActivity(intent);
            App.setPushContent(null);
        } else if ("topic_comm".equals(msg_type)) {//进入群（根据article_id进入帖子详情）
            Intent intent = new Intent(context, GroupArticalActivity.class);
            if (!TextUtils.isEmpty(pushContent.getTopic_id())) {
                intent.putExtra("group_articleid", pushContent.getTopic_id());
                context.startActivity(intent);
            }
            App.setPushContent(null);
        } else if ("reply_comm".equals(msg_type)) {//进入群（根据article_id进入帖子详情）
            Intent intent = new Intent(context, GroupArticalActivity.class);
            if (!TextUtils.isEmpty(pushContent.getTopic_id())) {
                intent.putExtra("group_articleid", pushContent.getTopic_id());
                context.startActivity(intent);
            }
            App.setPushContent(null);
        } else if ("at".equals(msg_type)) {//进入群（根据article_id进入帖子详情）
            Intent intent = new Intent(context, GroupArticalActivity.class);
            if (!TextUtils.isEmpty(pushContent.getTopic_id())) {
                intent.putExtra("group_articleid", pushContent.getTopic_id());
                context.startActivity(intent);
            }
            App.setPushContent(null);
        } else if ("usermsg".equals(msg_type)) {// 度医生通知跳转(进入私信界面,后面id/name都要拿到，传到私信页面)
            Intent intent = new Intent(context, PrivateChatActivity.class);
            String chatId = pushContent.getFollow_id();
            String userId = pushContent.getTopic_id();
            // follow_id is passed as the private chat uid and topic_id as the private chat name.
            intent.putExtra("private_chat_uid", chatId);
            intent.putExtra("private_chat_name", userId);
            context.startActivity(intent);
            App.setPushContent(null);
        } else if ("follow_qa".equals(msg_type)) {// 医助小易追问(进入聊天界面)
            // The chat opens only while GlobalConstant.TFOLLOW is true. It is reset to false
            // before launching, so repeated calls do not launch again until the flag is set
            // elsewhere.
            if (GlobalConstant.TFOLLOW) {
                GlobalConstant.TFOLLOW = false;
                GlobalConstant.TFOLLOWCHAT = true;
                if (pushContent != null && pushContent.getMsg_type().equals("follow_qa")) {
                    String follow_id = pushContent.getFollow_id();
                    ChatSZList list = new ChatSZList();
                    list.setChat_id(follow_id);
                    list.setUser_id(pushContent.getPatient_id());
                    Intent i = new Intent(context, ChatTabActivity.class);
                    i.putExtra("follow_data", list);
                    // from_tag 1 with is_notific true opens the follow-up chat tab.
                    i.putExtra("from_tag", 1);
                    i.putExtra("is_notific", true);
                    context.startActivity(i);
                    App.setPushContent(null);
                }
            }
        } else if ("visit_qa".equals(msg_type)) {// 小易给患者推送的回复
            if (pushContent != null && pushContent.getMsg_type().equals("visit_qa")) {
                String follow_id = pushContent.getFollow_id();
                ChatSZList list = new ChatSZList();
                list.setChat_id(follow_id);
                list.setUser_id(pushContent.getPatient_id());
                Intent i = new Intent(context, ChatTabActivity.class);
                i.putExtra("follow_data", list);
                // Same launch as follow_qa, but with from_tag 5 and no TFOLLOW gate.
                i.putExtra("from_tag", 5);
                i.putExtra("is_notific", true);
                context.startActivity(i);
                App.setPushContent(null);
            }
        }
        // The payload is cleared on every path that reaches here, including unknown types and the
        // follow dialog. Dialog listeners hold the local pushContent reference, so clearing App's
        // copy does not affect them.
        App.setPushContent(null);
    }

    /**
     * 更新版本时随诊页的数据为全部（目的：随诊页可以得到全部数据，以便以后显示同步过来的最新数据时（全部）能够至顶）
     * 此方法只需要调用一次
     */
    public static void setMinePatietnUpdata(Activity context) {
        // A one-shot reset guarded by updata_mypatient: it applies only when the version name
        // equals the literal checked. Any other version leaves the guard false, so the check
        // repeats on later calls.
        try {
            if (!PreferenceUtilsUserInfo.getBoolean(context, "updata_mypatient", false)) {
                String appVersion = BaseUtil.getVersionName(context);
                if (TextUtils.isEmpty(appVersion)) {
                    return;
                }
                if (appVersion.equals("2.4.0")) {
                    // Setting ISLOAD_ALL_MYPATIENT to false makes the patient list reload
                    // everything; the guard is set with it so this runs once.
                    PreferenceUtilsUserInfo.putBoolean(context, "ISLOAD_ALL_MYPATIENT", false);
                    PreferenceUtilsUserInfo.putBoolean(context, "updata_mypatient", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
