/*
 * Handles callbacks from the push SDK. Registration, unregistration and tag results are only
 * logged, while clicked and shown notifications are read for their JSON custom content. A clicked
 * notification turns that JSON into a PushContent passed to App.setPushContent. A shown
 * notification, unless its msg_type is one of four excluded kinds, copies its fields into an
 * XinGeNotification, sends the intent held in the field as a broadcast and, half a second later,
 * asks the current MainActivity to refresh its red dot. Malformed JSON is printed and otherwise
 * ignored.
 */
package cn.velrenex.doctor.service.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.model.PushContent;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.util.GsonUtil;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import totem.util.LogUtils;

public class XinGeMessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";
    /**
     * Created once per receiver instance and reused for every shown-notification broadcast; only
     * its action is set, so listeners must match on that action string.
     */
    private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
    @Override
    public void onRegisterResult(final Context context, int errorCode, XGPushRegisterResult registerResult) {
        // Null arguments are ignored; errorCode 0 means success, and any other value is logged
        // with the code appended.
        if (context == null || registerResult == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = registerResult + "注册成功";
            String token = registerResult.getToken();

        } else {
            text = registerResult + "注册失败，错误码：" + errorCode;
        }
        Log.d(LogTag, text);
    }

    @Override

    public void onUnregisterResult(Context context, int errorCode) {

        if (context == null) {

            return;

        }

        String text = "";

        if (errorCode == 0) {

            text = "反注册成功";

        } else {

            text = "反注册失败" + errorCode;

        }

        Log.d(LogTag, text);

    }

    @Override

    public void onSetTagResult(Context context, int errorCode, String tagName) {

        if (context == null) {

            return;

        }

        String text = "";

        // Tag set and tag delete results follow the same 0-is-success rule and quote the tag name
        // in the logged text.
        if (errorCode == 0) {

            text = "\"" + tagName + "\"设置成功";

        } else {

            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;

        }

        Log.d(LogTag, text);



    }



    @Override

    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

        if (context == null) {

            return;

        }

        String text = "";

        if (errorCode == 0) {

            text = "\"" + tagName + "\"删除成功";

        } else {

            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;

        }

        LogUtils.d(LogTag,text);

    }



    // 通知被点击

    @Override

    public void onNotifactionClickedResult(Context context,

                                           XGPushClickedResult message) {

        if (context == null || message == null) {

            return;

        }

        if (message.getActionType() != 0) {

            message.getActionType();

        }

        // 获取自定义key-value

        String customContent = message.getCustomContent();
        LogUtils.i("customContent",customContent);
        // Missing or empty custom content leaves the stored push content unchanged.
        if(customContent!= null&&customContent.length()!=0)

        {

            // Any key read with getString that is absent throws JSONException and ends the rest of
            // the parsing; for example, an identify payload without is_valid stores nothing, and
            // the type check below is skipped as well.
            try {
                JSONObject obj = new JSONObject(customContent);

                if(!obj.isNull("key"))
                {
                    String value = obj.getString("key");
                }
                if (!obj.isNull("msg_type")) {
                    String msg_type = obj.getString("msg_type");
                    // A fresh PushContent is built for each click; fields are set only for the
                    // msg_type values handled below, so any other value stores an object holding
                    // just msg_type.
                    PushContent pushContent = new PushContent();
                    pushContent.setMsg_type(msg_type);
                    //审核推送
                    if (obj.getString("msg_type").equals("identify")) {
                        String is_valid = obj.getString("is_valid");
                        pushContent.setMsg(obj.getString("msg"));
                        pushContent.setIs_valid(is_valid);
                    } else if ("group".equals(obj.getString("msg_type"))) {
                        pushContent.setTopic_id(obj.getString("topic_id"));
                    }
                    else if ("found".equals(obj.getString("msg_type"))) {
                        // For found, Gson maps the whole raw JSON, so every matching field,
                        // msg_type included, comes from the payload; if Gson returns null, the
                        // partly filled object built above is kept.
                        String data = customContent;
                        PushContent pushC = GsonUtil.fromJson(data, PushContent.class);
                        if (pushC != null) {
                            pushContent = pushC;
                        }
                    } else if ("topic_comm".equals(obj.getString("msg_type"))) {
                        pushContent.setTopic_id(obj.getString("topic_id"));

                    } else if ("reply_comm".equals(obj.getString("msg_type"))) {
                        pushContent.setTopic_id(obj.getString("topic_id"));


                    } else if ("at".equals(obj.getString("msg_type"))) {
                        pushContent.setTopic_id(obj.getString("topic_id"));

                    } else if ("usermsg".equals(obj.getString("msg_type"))) {
                        // For usermsg, the author id goes into follow_id alongside the topic id.
                        String author_id = obj.getString("author_id");
                        pushContent.setTopic_id(obj.getString("topic_id"));
                        pushContent.setFollow_id(author_id);
                    }

                  App.setPushContent(pushContent);
                }
                // Checked independently of msg_type: a payload carrying both keys calls
                // App.setPushContent twice, and the doctor object from this block is the one left
                // stored.
                if (!obj.isNull("type")) {
                    String type = obj.getString("type");
                    if ("doctor".equals(type)) {
                        PushContent pushContent = new PushContent();
                        pushContent.setMsg_type(type);
                        // For doctor payloads, topic_id is stored as follow_id and author_id as
                        // patient_id.
                        pushContent.setFollow_id(obj.getString("topic_id"));
                        pushContent.setPatient_id(obj.getString("author_id"));
                        App.setPushContent(pushContent);
                    }
                }

            } catch (JSONException e) {

                e.printStackTrace();

            }
        }
    }



    /**
     * Treats the message text as a numeric notification id and cancels that notification; a
     * non-numeric string throws NumberFormatException, which is caught and printed.
     */
    private void clearNotific(Context context, String message) {

        try {

            int notificationId = Integer.parseInt(message);

            NotificationManager nm = (NotificationManager) context

                    .getSystemService(Context.NOTIFICATION_SERVICE);

            nm.cancel(notificationId);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }



    // 消息透传

    @Override

    public void onTextMessage(Context context, XGPushTextMessage message) {

        String text = "收到消息:" + message.toString();

        // 获取自定义key-value

        String customContent = message.getCustomContent();

        // Only the key entry of the custom JSON is read here, and it is only logged; the message
        // text is logged as well.
        if (customContent != null && customContent.length() != 0) {

            try {

                JSONObject obj = new JSONObject(customContent);

                if (!obj.isNull("key")) {

                    String value = obj.getString("key");

                    Log.d(LogTag, "get custom value:" + value);

                }

            } catch (JSONException e) {

                e.printStackTrace();

            }

        }

        Log.d(LogTag,text);

    }



    @Override

    public void onNotifactionShowedResult(Context context,

                                          XGPushShowedResult notifiShowedRlt) {

        if (context == null || notifiShowedRlt == null) {

            return;

        }

        String customContent = notifiShowedRlt.getCustomContent();
        // Without custom content the exclusion checks are skipped, and the notification always
        // goes on to the broadcast.
        if (customContent!= null&&customContent.length()!=0)

        {
            String msgType = null;
            try {
                // If msg_type is absent, getString throws; the exception is printed and the
                // notification is handled like any kind that is not excluded.
                JSONObject obj = new JSONObject(customContent);
                // 随访确认
                msgType = obj.getString("msg_type");
                // follow_qa, doctor, follow and visit_qa return here, so they get no broadcast and
                // no red-dot refresh.
                if (msgType.equals("follow_qa")) {
                    return;
                }
                // 接诊确认
                if ("doctor".equals(msgType)) {
                    return;
                }
                if (msgType.equals("follow")) {
                    return;
                }
                if (msgType.equals("visit_qa")) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        XinGeNotification xinGeNotification = new XinGeNotification();
        xinGeNotification.setMsg_id(notifiShowedRlt.getMsgId());
        xinGeNotification.setTitle(notifiShowedRlt.getTitle());
        xinGeNotification.setContent(notifiShowedRlt.getContent());
        xinGeNotification.setNotificationActionType(notifiShowedRlt.getNotificationActionType());
        xinGeNotification.setActivity(notifiShowedRlt.getActivity());
        // SimpleDateFormat uses the device's default time zone and locale for the update time
        // stamp.
        SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String updateTime = timeformat.format(Calendar.getInstance().getTime());
        xinGeNotification.setUpdate_time(updateTime);
        context.sendBroadcast(intent);
        // The Handler binds to the calling thread's Looper; after 500 ms it looks up the static
        // MainActivity and refreshes its red dot only if an instance is set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity mian = MainActivity.getMainActivity();
                LogUtils.d("chen","MainActivity---run"+mian);
                if (mian != null){
                    mian.upDataRedDoit();
                    LogUtils.d("chen","mian.upDataRedDoit();");
                }
            }
        }, 500);
    }
}
