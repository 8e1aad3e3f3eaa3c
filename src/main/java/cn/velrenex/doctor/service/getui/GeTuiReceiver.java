/*
 * Turns a JSON push payload into one system notification whose tap opens the screen the payload
 * points at. receiveMsg parses the text into a MessageBean and switches on msg_type to a builder
 * (setGroupNotific, setFound, setConcern, setIdentify, setHelpReply, setWeekDoc or setLink); a
 * payload with no msg_type but a type goes to rongyunMsg, which hands chat or notice text to
 * ChatCalbackUtil instead. Each builder makes a target Intent, wraps it in a PendingIntent that
 * puts MainActivity beneath the target when BaseUtil.isRunnig reports the app is not running, and
 * posts the notification under id 1, so a newer push replaces whatever this class showed before.
 * setIdentify also hands a PushContent to App before posting.
 */
package cn.velrenex.doctor.service.getui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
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
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.StatisticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiReceiver extends BroadcastReceiver {

    /**
     * Static, so one buffer is shared by every instance of this receiver in the process.
     */
    public static StringBuilder payloadData = new StringBuilder();
    /**
     * Used as both ticker and title of every notification this class posts.
     */
    private final static String appName = "好孕帮-医生版";

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * 处理各种类型的推送
     */
    private void receiveMsg(Context context, String str) {
        // Any exception from parsing or from a builder, including the checked NoSuchFieldException
        // and IllegalAccessException they declare, is caught and dropped below, so a malformed
        // payload simply posts nothing.
        try {
            // A null result skips all handling through the check on the next line.
            MessageBean messageBean = GsonUtil.fromJson(str, MessageBean.class);
            if (messageBean != null) {
                // A non-empty msg_type selects the notification family; when it is null or empty
                // the payload is treated as a chat message, provided type is set.
                if (!TextUtils.isEmpty(messageBean.msg_type)) {
                    // The emptiness check above keeps a null string out of the switch; a msg_type
                    // that matches no case posts nothing.
                    switch (messageBean.msg_type) {
                        // These cases fall through to one call: for example msg_type "at" or
                        // "group" both reach setGroupNotific, because no break appears until after
                        // it.
                        case "group":
                            //圈子直接通知
                        case "reply_comm":
                            //圈子我的评论通知
                        case "reply_like":
                            //圈子我的赞通知
                        case "topic_like":
                            //圈子赞通知
                        case "topic_comm":
                            //圈子评论消息通知
                        case "reply":
                            //我咨询的回复
                        case "at":
                            //圈子'@'通知
                            setGroupNotific(context, messageBean);
                            break;
                        // "found" falls through to "system", so both open an article screen
                        // through setFound.
                        case "found":
                            //跳转到发现页
                        case "system":
                            //消息类型是系统消息
                            setFound(context, messageBean);
                            break;
                        case "concern":
                            //人的关注通知
                            setConcern(context, messageBean);
                            break;
                        case "identify":
                            //身份认证成功与失败
                            setIdentify(messageBean.msg_type, context, messageBean);
                            break;
                        case "help_reply":
                            //求助回复消息
                            setHelpReply(context, messageBean);
                            break;
                        // Opens WeekDocReplyActivity for the pushed topic.
                        case "msg_type_weekdoc":
                            setWeekDoc(context, messageBean);
                            break;
                        case "link":
                            //h5
                            setLink(context, messageBean);
                            break;

                    }
                } else {
                    //聊天消息
                    if (!TextUtils.isEmpty(messageBean.type)) {
                        // The raw string is passed rather than the bean because rongyunMsg reads
                        // its own JSON keys; its boolean result is ignored here.
                        rongyunMsg(context, str);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 聊天消息通知
     */
    private boolean rongyunMsg(Context context, String str) {
        // JSONObject.getString throws JSONException when a key is missing, so any absent key ends
        // in the catch below and a false result.
        try {
            JSONObject jsonObject = new JSONObject(str);
            String messType = jsonObject.getString("type");
            // "HYB:notify" forwards notifymsg without an emptiness check, while "HYB:not" forwards
            // it only when non-empty.
            if (messType.equals("HYB:notify")) {
                String result = jsonObject.getString("notifymsg");
                return ChatCalbackUtil.hyNotifyMessage(context, result);
            } else if (messType.equals("HYB:not")) {
                String notifymsg = jsonObject.getString("notifymsg");
                if (!TextUtils.isEmpty(notifymsg)) {
                    return ChatCalbackUtil.hyNotifyMessage(context, notifymsg);
                }
            } else {
                // If the chat key is absent, getString throws and control jumps to the catch, so
                // the notifymsg fallback below runs only when chat exists but is empty.
                String chat = jsonObject.getString("chat");
                if (!TextUtils.isEmpty(chat)) {
                    // Records a view event for chat before anything is shown.
                    StatisticsUtil.statisticsTemp(context, "chat", "view", "", "", "RongNotificationReceiver");
                    // The home screen is notified first; the result returned is the one from
                    // createNotify, not from this call.
                    ChatCalbackUtil.notifyData(context, chat, null);//通知首页
                    return ChatCalbackUtil.createNotify(context, chat);
                }
                String notifymsg = jsonObject.getString("notifymsg");
                if (!TextUtils.isEmpty(notifymsg)) {
                    return ChatCalbackUtil.hyNotifyMessage(context, notifymsg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when no branch produced a notification or parsing failed.
        return false;
    }

    /**
     * 圈子的通知消息
     */
    @SuppressLint("WrongConstant")
    private void setGroupNotific(Context context, MessageBean messageBean) throws NoSuchFieldException, IllegalAccessException {
        // The same pattern runs in every builder: fetch the manager, build the target Intent,
        // choose the PendingIntent by API level and running state, build, adjust fields, post
        // under id 1.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The topic id travels under the extra key "group_articleid"; the second put of the same
        // key leaves the same value.
        Intent intent = new Intent(context, GroupArticalActivity.class);
        intent.putExtra("group_articleid", messageBean.topic_id);
        // Sets ACTION_MAIN and CATEGORY_LAUNCHER on the explicit intent; the component still
        // decides which activity starts.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("group_articleid", messageBean.topic_id);
        PendingIntent pi;
        // Intent.makeRestartActivityTask and PendingIntent.getActivities exist only from API 11,
        // so older devices launch the target alone.
        if (Build.VERSION.SDK_INT >= 11) {
            // When the app is running the tap opens just the target; otherwise MainActivity is
            // placed beneath it so Back lands on the main screen instead of leaving the app.
            if (BaseUtil.isRunnig(context)) {
                // Request code R.string.app_name plus FLAG_CANCEL_CURRENT cancels any pending
                // intent already held for an equal intent, so a tap delivers the newest extras.
                pi = PendingIntent.getActivity(context,
                        R.string.app_name, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                // makeRestartActivityTask clears any existing task and makes MainActivity its
                // root.
                Intent mainIntent = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
                pi = PendingIntent.getActivities(context, R.string.app_name,
                        new Intent[]{mainIntent, intent},
                        PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } else {
            pi = PendingIntent.getActivity(context, R.string.app_name, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        // Text is the push msg prefixed by a fixed label; a null msg would show as the word "null"
        // after the label.
        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(appName)
                .setContentTitle(appName)
                .setContentText("圈子热帖：" + messageBean.msg)
                .setContentIntent(pi).build();
        // From API 21 small icons are drawn as a white silhouette, so a separate white logo is
        // chosen there.
        if (Build.VERSION.SDK_INT < 21) {
            notification.icon = R.drawable.logo;
        } else {
            notification.icon = R.drawable.logo_white_new;
        }
        // Sound, flags and defaults are set on the built Notification's public fields, after
        // build, so they override what the builder produced.
        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623942");
        // Plain assignment replaces any flags the builder set, leaving only auto-cancel, so
        // tapping removes the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // OR keeps any defaults already present and adds vibration.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // The fixed id 1 is shared by every builder, so a push of any type replaces the one
        // currently shown.
        manager.notify(1, notification);
    }

    /**
     * 好文推荐的通知消息
     */
    @SuppressLint("WrongConstant")
    private void setFound(Context context, MessageBean messageBean) throws NoSuchFieldException, IllegalAccessException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The article screen gets the id under "art_id", a fixed title and a notific flag marking
        // a launch from a notification.
        Intent intent = new Intent(context, FoundContentActivity.class);
        intent.putExtra("art_id", messageBean.topic_id);
        intent.putExtra("title", "文章详情");
        intent.putExtra("notific", true);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The same topic id is also sent under "group_articleid".
        intent.putExtra("group_articleid", messageBean.topic_id);
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= 11) {
            if (BaseUtil.isRunnig(context)) {
                pi = PendingIntent.getActivity(context,
                        R.string.app_name, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                Intent mainIntent = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
                pi = PendingIntent.getActivities(context, R.string.app_name,
                        new Intent[]{mainIntent, intent},
                        PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } else {
            pi = PendingIntent.getActivity(context, R.string.app_name, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(appName)
                .setContentTitle(appName)
                .setContentText("热门文章：" + messageBean.msg)
                .setContentIntent(pi).build();
        if (Build.VERSION.SDK_INT < 21) {
            notification.icon = R.drawable.logo;
        } else {
            notification.icon = R.drawable.logo_white_new;
        }
        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623942");
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        manager.notify(1, notification);
    }

    /**
     * 用户关注的通知
     */
    @SuppressLint("WrongConstant")
    private void setConcern(Context context, MessageBean messageBean) throws NoSuchFieldException, IllegalAccessException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The profile is chosen by author_id under "user_id"; topic_id rides along under
        // "group_articleid".
        Intent doctorintent = new Intent(context, DoctorHomeActivity.class);
        doctorintent.putExtra("user_id", messageBean.author_id);
        doctorintent.setAction(Intent.ACTION_MAIN);
        doctorintent.addCategory(Intent.CATEGORY_LAUNCHER);
        doctorintent.putExtra("group_articleid", messageBean.topic_id);
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= 11) {
            if (BaseUtil.isRunnig(context)) {
                pi = PendingIntent.getActivity(context,
                        R.string.app_name, doctorintent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                Intent mainIntent = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
                pi = PendingIntent.getActivities(context, R.string.app_name,
                        new Intent[]{mainIntent, doctorintent},
                        PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } else {
            pi = PendingIntent.getActivity(context, R.string.app_name, doctorintent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(appName)
                .setContentTitle(appName)
                .setContentText(messageBean.msg)
                .setContentIntent(pi).build();
        if (Build.VERSION.SDK_INT < 21) {
            notification.icon = R.drawable.logo;
        } else {
            notification.icon = R.drawable.logo_white_new;
        }
        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623942");
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        manager.notify(1, notification);
    }

    /**
     * 身份认证的反馈
     */

    @SuppressLint("WrongConstant")
    private void setIdentify(String msgType, Context context, MessageBean messageBean) throws NoSuchFieldException, IllegalAccessException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Opens the main screen with no extras; the verification result goes through App instead.
        Intent intent = new Intent(context, MainActivity.class);
        // Carries the type, validity flag and message so the app can show the outcome after
        // launch.
        PushContent pushContent = new PushContent();
        pushContent.setMsg_type(msgType);
        pushContent.setIs_valid(messageBean.is_valid);
        pushContent.setMsg(messageBean.msg);
        // Stored before the notification is posted, so it is in place by the time a tap can open
        // the app.
        App.setPushContent(pushContent);
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= 11) {
            if (BaseUtil.isRunnig(context)) {
                pi = PendingIntent.getActivity(context,
                        R.string.app_name, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                // With the app not running, the stack built here holds two MainActivity intents,
                // the restart one and the plain one.
                Intent mainIntent = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
                pi = PendingIntent.getActivities(context, R.string.app_name,
                        new Intent[]{mainIntent, intent},
                        PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } else {
            pi = PendingIntent.getActivity(context, R.string.app_name, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(appName)
                .setContentTitle(appName)
                .setContentText(messageBean.msg)
                .setContentIntent(pi).build();
        if (Build.VERSION.SDK_INT < 21) {
            notification.icon = R.drawable.logo;
        } else {
            notification.icon = R.drawable.logo_white_new;
        }
        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623942");
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        manager.notify(1, notification);
    }

    /**
     * 求助回复推送
     */

    @SuppressLint("WrongConstant")
    private void setHelpReply(Context context, MessageBean messageBean) throws NoSuchFieldException, IllegalAccessException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The help detail gets topic_id as "seek_help_id" and reply_id as "reply_id"; no
        // ACTION_MAIN or launcher category is set here.
        Intent intent = new Intent(context, SeekHelpDetailActivity.class);
        intent.putExtra("seek_help_id", messageBean.topic_id);
        intent.putExtra("reply_id", messageBean.reply_id);
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= 11) {
            if (BaseUtil.isRunnig(context)) {
                pi = PendingIntent.getActivity(context,
                        R.string.app_name, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                Intent mainIntent = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
                pi = PendingIntent.getActivities(context, R.string.app_name,
                        new Intent[]{mainIntent, intent},
                        PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } else {
            pi = PendingIntent.getActivity(context, R.string.app_name, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(appName)
                .setContentTitle(appName)
                .setContentText(messageBean.msg)
                .setContentIntent(pi).build();
        if (Build.VERSION.SDK_INT < 21) {
            notification.icon = R.drawable.logo;
        } else {
            notification.icon = R.drawable.logo_white_new;
        }
        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623942");
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        manager.notify(1, notification);
    }

    /**
     * Reached for msg_type "msg_type_weekdoc"; builds the same notification as the others,
     * targeting WeekDocReplyActivity.
     */
    @SuppressLint("WrongConstant")
    private void setWeekDoc(Context context, MessageBean messageBean) throws NoSuchFieldException, IllegalAccessException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, WeekDocReplyActivity.class);
        // The topic id travels under "weekdoc_topic_id", the key WeekDocReplyActivity is also
        // given by setLink.
        intent.putExtra("weekdoc_topic_id", messageBean.topic_id);
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= 11) {
            if (BaseUtil.isRunnig(context)) {
                pi = PendingIntent.getActivity(context,
                        R.string.app_name, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                Intent mainIntent = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
                pi = PendingIntent.getActivities(context, R.string.app_name,
                        new Intent[]{mainIntent, intent},
                        PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } else {
            pi = PendingIntent.getActivity(context, R.string.app_name, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(appName)
                .setContentTitle(appName)
                .setContentText(messageBean.msg)
                .setContentIntent(pi).build();
        if (Build.VERSION.SDK_INT < 21) {
            notification.icon = R.drawable.logo;
        } else {
            notification.icon = R.drawable.logo_white_new;
        }
        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623942");
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        manager.notify(1, notification);
    }

    /**
     * link 的h5 类型消息通知
     */
    @SuppressLint("WrongConstant")
    private void setLink(Context context, MessageBean messageBean) throws NoSuchFieldException, IllegalAccessException {
        // The manager is fetched before the url check, so an empty url still fetches it but posts
        // nothing.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null or empty url returns early with no notification.
        if (TextUtils.isEmpty(messageBean.url)) {
            return;
        }
        Intent intent = null;
        // Markers are tested in order topic, seek help, week doc; the first one found wins, so a
        // url holding two markers goes to the earlier branch.
        if (messageBean.url.contains("OtopicO")) {
            int start = messageBean.url.indexOf("OtopicO");
            // The id is everything after the marker to the end; for "page/OtopicO123" indexOf
            // gives 5 and the substring starts at 5 + 7 = 12, giving "123".
            String group_articleid = messageBean.url.substring(start + "OtopicO".length(), messageBean.url.length());
            intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("topic_id", group_articleid);
        } else if (messageBean.url.contains("OseekhelpO")) {
            int start = messageBean.url.indexOf("OseekhelpO");
            // Marker length is 10, so for "OseekhelpO45" the id starts at 10 and is "45".
            String seekhelpid = messageBean.url.substring(start + "OseekhelpO".length(), messageBean.url.length());
            intent = new Intent(context, SeekHelpDetailActivity.class);
            intent.putExtra("seek_help_id", seekhelpid);
        } else if (messageBean.url.contains("OweekdocO")) {
            int start = messageBean.url.indexOf("OweekdocO");
            // Marker length is 9, so "OweekdocO8" yields "8"; the result is sent as
            // "weekdoc_topic_id".
            String seekhelpid = messageBean.url.substring(start + "OweekdocO".length(), messageBean.url.length());
            intent = new Intent(context, WeekDocReplyActivity.class);
            intent.putExtra("weekdoc_topic_id", seekhelpid);
        } else {
            // A url with none of the markers is opened as a web page in BaseH5Activity.
            intent = new Intent(context, BaseH5Activity.class);
            intent.putExtra(BaseH5Activity.BUNDLE_URL, messageBean.url);
        }
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= 11) {
            // The url-derived intent then goes through the same running-state choice as the
            // fixed-target builders.
            if (BaseUtil.isRunnig(context)) {
                pi = PendingIntent.getActivity(context,
                        R.string.app_name, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                Intent mainIntent = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
                pi = PendingIntent.getActivities(context, R.string.app_name,
                        new Intent[]{mainIntent, intent},
                        PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } else {
            pi = PendingIntent.getActivity(context, R.string.app_name, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(appName)
                .setContentTitle(appName)
                .setContentText(messageBean.msg)
                .setContentIntent(pi).build();
        if (Build.VERSION.SDK_INT < 21) {
            notification.icon = R.drawable.logo;
        } else {
            notification.icon = R.drawable.logo_white_new;
        }
        // Same sound, flags and vibration as the other builders, and the same shared id 1 below.
        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131623942");
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        manager.notify(1, notification);
    }

}
