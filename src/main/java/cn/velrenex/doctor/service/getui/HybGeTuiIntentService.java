/*
 * Turns push payloads delivered by the GeTui SDK into local Android notifications that open the
 * matching screen when tapped. onReceiveMessageData acknowledges each message, decodes its bytes
 * and passes the text to receiveMsg. receiveMsg parses it with Gson and dispatches on msg_type to
 * one builder method, or on type to rongyunMsg for chat-style payloads. Each builder makes a
 * target Intent, wraps it in a PendingIntent that first restarts MainActivity when
 * BaseUtil.isRunnig returns false, and posts the result. All builders but setIdentify use
 * notification id 1, so a newer one replaces the one shown; the other SDK callbacks do nothing.
 */
package cn.velrenex.doctor.service.getui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.PushContent;
import cn.velrenex.doctor.model.push.MessageBean;
import cn.velrenex.doctor.service.ChatCalbackUtil;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.group.SeekHelpDetailActivity;
import cn.velrenex.doctor.ui.activity.group.TopicDetailActivity;
import cn.velrenex.doctor.ui.activity.group.WeekDocReplyActivity;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.NotificationUtil;
import cn.velrenex.doctor.util.StatisticsUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only onReceiveMessageData does work among the SDK callbacks; the private set* methods share the
 * mNotificationManager field, which each of them sets on entry.
 */
public class HybGeTuiIntentService extends GTIntentService {

    /**
     * Ticker and title text for every notification except the identify one, which uses its own
     * title.
     */
    private static final String appName = "好孕帮-医生版";
    /**
     * Reassigned from context.getSystemService at the start of each builder method rather than
     * once per service.
     */
    private NotificationManager mNotificationManager;

    /**
     * The client id is not stored or forwarded.
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    /**
     * Reads payload, task id and message id from the transmitted message; a null payload still
     * gets its feedback call but produces no notification.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        byte[] payload = msg.getPayload();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();

        // Acknowledges the message to the SDK with the fixed code 90001 before any parsing, so
        // feedback is reported even when the payload is null or later fails to parse.
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        if (payload != null) {

            // Decodes with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);

            receiveMsg(context, data);
        }
    }


    /**
     * Parses the payload and picks one handler. Every exception, from Gson or from the handlers'
     * declared reflection exceptions, is caught and dropped, so a malformed payload yields no
     * notification. A payload with both msg_type and type empty, or with an unlisted msg_type,
     * also does nothing.
     */
    private void receiveMsg(Context context, String data) {
        try {
            MessageBean message = GsonUtil.fromJson(data, MessageBean.class);

            if (message != null) {
                if (!TextUtils.isEmpty(message.msg_type)) {
                    // group, reply_comm, reply_like, topic_like, topic_comm, reply and at all open
                    // the group article screen; found and system both open the article content
                    // screen; the remaining types each have their own builder.
                    switch (message.msg_type) {
                        case "group":
                            setGroupNotific(context, message);
                            break;
                        case "found":
                            setFound(context, message);
                            break;
                        case "system":
                            setFound(context, message);
                            break;
                        case "concern":
                            setConcern(context, message);
                            break;
                        case "reply_comm":
                            setGroupNotific(context, message);
                            break;
                        case "reply_like":
                            setGroupNotific(context, message);
                            break;
                        case "topic_like":
                            setGroupNotific(context, message);
                            break;
                        case "topic_comm":
                            setGroupNotific(context, message);
                            break;
                        case "reply":

                            setGroupNotific(context, message);
                            break;
                        case "at":
                            setGroupNotific(context, message);
                            break;
                        case "identify":
                            // Only this branch passes msg_type on, because setIdentify stores it
                            // in the PushContent it saves.
                            setIdentify(message.msg_type, context, message);
                            break;
                        case "help_reply":
                            setHelpReply(context, message);

                            break;
                        case "msg_type_weekdoc":
                            setWeekDoc(context, message);
                            break;
                        case "link":
                            setLink(context, message);
                            break;
                    }
                } else if (!TextUtils.isEmpty(message.type)) {
                    // Reached only when msg_type is empty; the raw string, not the parsed bean, is
                    // read again as JSON, and the boolean result is ignored.
                    rongyunMsg(context, data);
                }
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    /**
     * Returns whatever ChatCalbackUtil reports, or false when nothing was sent or a key is
     * missing; getString throws JSONException for an absent key, which is caught below. Example:
     * {"type":"HYB:not","notifymsg":""} returns false, while type HYB:notify forwards notifymsg
     * even when it is empty.
     */
    private boolean rongyunMsg(Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            String pushType = json.getString("type");
            if (pushType.equals("HYB:notify")) {
                String ryData = json.getString("notifymsg");
                return ChatCalbackUtil.hyNotifyMessage(context, ryData);
            } else if (pushType.equals("HYB:not")) {
                String ryData = json.getString("notifymsg");
                if (!TextUtils.isEmpty(ryData)) {
                    return ChatCalbackUtil.hyNotifyMessage(context, ryData);
                }
            } else {
                // Any other type must carry a chat key; if it is absent the JSONException ends
                // handling, so the notifymsg fallback below runs only when chat is present but
                // empty.
                String ryData = json.getString("chat");
                if (!TextUtils.isEmpty(ryData)) {
                    // Records a chat view statistic, updates chat data through notifyData, then
                    // posts the chat notification, in that order.
                    StatisticsUtil.statisticsTemp(context, "chat", "view", "", "", "RongNotificationReceiver");
                    ChatCalbackUtil.notifyData(context, ryData, null);
                    return ChatCalbackUtil.createNotify(context, ryData);
                } else {
                    ryData = json.getString("notifymsg");
                    if (!TextUtils.isEmpty(ryData)) {
                        return ChatCalbackUtil.hyNotifyMessage(context, ryData);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the group notification: a tap opens GroupArticalActivity with group_articleid set to
     * topic_id, and the text puts a fixed label before message.msg. The builders below follow the
     * same steps with a different target, extras and text.
     */
    @SuppressLint("WrongConstant")
    private void setGroupNotific(Context context, MessageBean message) throws NoSuchFieldException, IllegalAccessException {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, GroupArticalActivity.class);
        intent.putExtra("group_articleid", message.topic_id);
        // Every builder uses this same request code, so PendingIntents for the same target
        // activity match each other; FLAG_CANCEL_CURRENT below cancels the earlier one so that the
        // new extras take effect.
        int requestCode = R.string.app_name;
        Notification notification;
        // The MAIN action and LAUNCHER category are part of the intent identity that PendingIntent
        // matching compares along with the request code; extras are not.
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("group_articleid", message.topic_id);
        PendingIntent contentIntent;
        // When BaseUtil.isRunnig returns false, a two-intent stack is used:
        // makeRestartActivityTask starts MainActivity as the root of a cleared task and the target
        // sits on top, so leaving the target returns to MainActivity. Otherwise only the target is
        // launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !BaseUtil.isRunnig(context)) {
            contentIntent = PendingIntent.getActivities(context,
                    requestCode,
                    new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class)), intent},
                    PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        // Built without a small icon; the icon is set on the public icon field below instead.
        notification = new NotificationCompat.Builder(context)
                .setTicker(appName).setContentTitle(appName).setContentText("圈子热帖：" + message.msg)
                .setContentIntent(contentIntent).build();
        // Lollipop and later draw the status-bar icon as a white silhouette, hence the white logo
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notification.icon = R.drawable.logo;
        } else {
            notification.icon = R.drawable.logo_white_new;
        }
        // Custom sound taken from a resource URI made of the package name and a fixed numeric id.
        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623942");

        //点击消失
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Adds default vibration while keeping any defaults the builder already set.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // Fixed id 1: posting again replaces the notification already shown by any builder that
        // also uses id 1.
        mNotificationManager.notify(1, notification);
    }

    /**
     * Same steps as setGroupNotific, opening FoundContentActivity for topic_id with a fixed page
     * title and notific set to true; serves both found and system messages.
     */
    @SuppressLint("WrongConstant")
    private void setFound(Context context, MessageBean message) throws NoSuchFieldException, IllegalAccessException {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, FoundContentActivity.class);
        intent.putExtra("art_id", message.topic_id);
        intent.putExtra("title", "文章详情");
        intent.putExtra("notific", true);
        int requestCode = R.string.app_name;
        Notification notification;
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // topic_id is also stored under group_articleid, as in setGroupNotific.
        intent.putExtra("group_articleid", message.topic_id);
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !BaseUtil.isRunnig(context)) {
            contentIntent = PendingIntent.getActivities(context,
                    requestCode,
                    new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class)), intent},
                    PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        notification = new NotificationCompat.Builder(context)
                .setTicker(appName).setContentTitle(appName).setContentText("热门文章：" + message.msg)
                .setContentIntent(contentIntent).build();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notification.icon = R.drawable.logo;
        } else {
            notification.icon = R.drawable.logo_white_new;
        }
        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623942");

        //点击消失
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        mNotificationManager.notify(1, notification);
    }

    /**
     * Opens DoctorHomeActivity for the message's author_id and shows message.msg without a prefix;
     * otherwise the same steps as setGroupNotific.
     */
    @SuppressLint("WrongConstant")
    private void setConcern(Context context, MessageBean message) throws NoSuchFieldException, IllegalAccessException {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, DoctorHomeActivity.class);
        intent.putExtra("user_id", message.author_id);
        int requestCode = R.string.app_name;
        Notification notification;
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("group_articleid", message.topic_id);
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !BaseUtil.isRunnig(context)) {
            contentIntent = PendingIntent.getActivities(context,
                    requestCode,
                    new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class)), intent},
                    PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        notification = new NotificationCompat.Builder(context)
                .setTicker(appName).setContentTitle(appName).setContentText(message.msg)
                .setContentIntent(contentIntent).build();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notification.icon = R.drawable.logo;
        } else {
            notification.icon = R.drawable.logo_white_new;
        }
        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623942");

        //点击消失
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        mNotificationManager.notify(1, notification);
    }

    /**
     * Unlike the other builders, this one sets small icon, large icon, color, category and
     * auto-cancel on the builder, and posts through NotificationManagerCompat under an id derived
     * from a string hash, so it neither replaces nor is replaced by the id-1 notifications. The
     * tap opens MainActivity with no extras.
     */
    @SuppressLint("WrongConstant")
    private void setIdentify(String pushType, Context context, MessageBean message) throws NoSuchFieldException, IllegalAccessException {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainActivity.class);
        // The message content reaches the app through App.setPushContent before the notification
        // is posted, carrying msg_type, is_valid and msg.
        PushContent data = new PushContent();
        data.setMsg_type(pushType);
        data.setIs_valid(message.is_valid);
        data.setMsg(message.msg);
        App.setPushContent(data);
        int requestCode = R.string.app_name;
        Notification notif;
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !BaseUtil.isRunnig(context)) {
            contentIntent = PendingIntent.getActivities(context,
                    requestCode,
                    new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class)), intent},
                    PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        NotificationUtil.createNotificationChannel(context);
        // Priority 0 is the default priority; setNumber shows GlobalConstant.notifyNum as the
        // count.
        notif = new NotificationCompat.Builder(context.getApplicationContext())
                .setContentTitle("认证通知")
                .setContentText(message.msg)
                .setSmallIcon(R.drawable.logo_white_new)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ico_logo))
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorPrimary))
                .setCategory("reminder").setPriority(0)
                .setAutoCancel(true).setNumber(GlobalConstant.notifyNum).build();
        notif.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623942");

        //点击消失
        notif.flags = Notification.FLAG_AUTO_CANCEL;
        notif.defaults |= Notification.DEFAULT_VIBRATE;
        // The id is the hash of a fixed string, so it is the same on every call and a new identify
        // notification replaces the previous one.
        NotificationManagerCompat.from(context.getApplicationContext()).notify("好孕帮".hashCode(), notif);
        // After posting, an Identify event on the default EventBus lets any registered subscriber
        // react.
        EventBus.getDefault().post(new HaoEvent<>("Identify"));
    }

    /**
     * Opens SeekHelpDetailActivity with seek_help_id from topic_id and reply_id; unlike the group,
     * found and concern builders, it adds no MAIN action or LAUNCHER category to the intent.
     */
    @SuppressLint("WrongConstant")
    private void setHelpReply(Context context, MessageBean message) throws NoSuchFieldException, IllegalAccessException {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, SeekHelpDetailActivity.class);
        intent.putExtra("seek_help_id", message.topic_id);
        intent.putExtra("reply_id", message.reply_id);
        int requestCode = R.string.app_name;
        Notification notification;
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !BaseUtil.isRunnig(context)) {
            contentIntent = PendingIntent.getActivities(context,
                    requestCode,
                    new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class)), intent},
                    PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        notification = new NotificationCompat.Builder(context)
                .setTicker(appName).setContentTitle(appName).setContentText(message.msg)
                .setContentIntent(contentIntent).build();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notification.icon = R.drawable.logo;
        } else {
            notification.icon = R.drawable.logo_white_new;
        }
        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623942");

        //点击消失
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        mNotificationManager.notify(1, notification);
    }

    /**
     * Opens WeekDocReplyActivity with weekdoc_topic_id from topic_id and the plain message text.
     */
    @SuppressLint("WrongConstant")
    private void setWeekDoc(Context context, MessageBean message) throws NoSuchFieldException, IllegalAccessException {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, WeekDocReplyActivity.class);
        intent.putExtra("weekdoc_topic_id", message.topic_id);
        int requestCode = R.string.app_name;
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !BaseUtil.isRunnig(context)) {
            contentIntent = PendingIntent.getActivities(context,
                    requestCode,
                    new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class)), intent},
                    PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(appName).setContentTitle(appName).setContentText(message.msg)
                .setContentIntent(contentIntent).build();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notification.icon = R.drawable.logo;
        } else {
            notification.icon = R.drawable.logo_white_new;
        }
        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623942");

        //点击消失
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        mNotificationManager.notify(1, notification);
    }

    /**
     * Picks the target from markers inside message.url, checked in the order topic, seekhelp,
     * weekdoc; the first marker found wins and everything after it becomes the id. A url with none
     * of them opens in BaseH5Activity, and an empty or null url returns before anything is posted.
     */
    @SuppressLint("WrongConstant")
    private void setLink(Context context, MessageBean message) throws NoSuchFieldException, IllegalAccessException {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (TextUtils.isEmpty(message.url)) {
            return;
        }
        // The target id follows a marker such as OtopicO in the url
        Intent intent;
        if (message.url.contains("OtopicO")) {
            int topicIndex = message.url.indexOf("OtopicO");
            // 7 is the marker's length; for example "aOtopicO123" gives index 1, and substring(8)
            // yields "123". A url that ends with the marker yields an empty id.
            String topic_id = message.url.substring(topicIndex + 7, message.url.length());
            intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("topic_id", topic_id);
        } else if (message.url.contains("OseekhelpO")) {
            int topicIndex = message.url.indexOf("OseekhelpO");
            // 10 is the length of OseekhelpO; "OseekhelpO42" gives index 0 and id "42".
            String seek_help_id = message.url.substring(topicIndex + 10, message.url.length());
            intent = new Intent(context, SeekHelpDetailActivity.class);
            intent.putExtra("seek_help_id", seek_help_id);
        } else if (message.url.contains("OweekdocO")) {
            int topicIndex = message.url.indexOf("OweekdocO");
            // 9 is the length of OweekdocO.
            String topic_id = message.url.substring(topicIndex + 9, message.url.length());
            intent = new Intent(context, WeekDocReplyActivity.class);
            intent.putExtra("weekdoc_topic_id", topic_id);
        } else {
            // Fallback for any other url: the whole url is handed to the web page screen.
            intent = new Intent(context, BaseH5Activity.class);
            intent.putExtra(BaseH5Activity.BUNDLE_URL, message.url);
        }
        int requestCode = R.string.app_name;
        Notification notification;
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !BaseUtil.isRunnig(context)) {
            contentIntent = PendingIntent.getActivities(context,
                    requestCode,
                    new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class)), intent},
                    PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        notification = new NotificationCompat.Builder(context)
                .setTicker(appName).setContentTitle(appName).setContentText(message.msg)
                .setContentIntent(contentIntent).build();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notification.icon = R.drawable.logo;
        } else {
            notification.icon = R.drawable.logo_white_new;
        }
        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623942");

        //点击消失
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // Shares id 1 with the other builders, so a link notification replaces whichever of them
        // was shown last.
        mNotificationManager.notify(1, notification);
    }

}
