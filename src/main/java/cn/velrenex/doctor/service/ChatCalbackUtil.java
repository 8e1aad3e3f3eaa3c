package cn.velrenex.doctor.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ForumMessageBean;
import cn.velrenex.doctor.model.ForumQuestionBean;
import cn.velrenex.doctor.model.PushContent;
import cn.velrenex.doctor.model.chat.HyNotifyBean;
import cn.velrenex.doctor.model.chat.NotificationBean;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.home.ChatTabActivity;
import cn.velrenex.doctor.ui.activity.home.CousultNewActivity;
import cn.velrenex.doctor.ui.activity.home.MinePatientActivity;
import cn.velrenex.doctor.ui.activity.home.PrivateChatActivity;
import cn.velrenex.doctor.ui.activity.home.SuiFangNewAcitivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.NotificationUtil;
import cn.velrenex.doctor.util.StatisticsUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.chat.LetterChatUtil;
import cn.velrenex.doctor.util.chat.MyPatientUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import renmetia.AudioIsRead;
import renmetia.ChatAdviseList;
import renmetia.ChatDetail;
import renmetia.ChatLetterList;
import renmetia.ChatRedNumber;
import renmetia.ChatSZList;
import renmetia.MyPatient;
import renmetia.MyPatientDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatCalbackUtil {
    private static final String appName = "好孕帮-医生版";

    public static boolean hyNotifyMessage(Context context ,String msgSb) {


        if (TextUtils.isEmpty(msgSb)) {
            return false;
        }

        HyNotifyBean hyNotifyBean = GsonUtil.fromJson(msgSb, HyNotifyBean.class);

        if (hyNotifyBean!=null&&!TextUtils.isEmpty(hyNotifyBean.msg_type)){

            switch (hyNotifyBean.msg_type){

                // A bind notice only writes the patient row and posts a chat_detail event. It
                // returns true without showing any system notification.
                case "follow_isbind" :
                    insterDb(context,hyNotifyBean.extra);
                    return true;

                // An unbind notice updates is_bind on the stored patient and then falls through to
                // post the notification below.
                case "follow_isunbind" :
                    updataMypatientrDb(context,hyNotifyBean.is_bind,hyNotifyBean.chat_id);
                    break;

                default:
                    break;
            }
        }

        // This is reached after a null check on hyNotifyBean but outside it, so a non-empty string
        // that parses to null throws here. Every msg_type except "follow_isbind", including
        // "follow_isunbind", goes on to post a notification.
        String chatMsg = hyNotifyBean.msg;
        String content = hyNotifyBean.msg;


        PushContent push=new PushContent();
        push.setPatient_name(hyNotifyBean.msg);
        push.setMsg_type(hyNotifyBean.msg_type);
        push.setFollow_id(hyNotifyBean.chat_id);
        push.setIs_bind(hyNotifyBean.is_bind);
        App.setPushContent(push);

        GlobalConstant.notifyNum++;

        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setAction("android.intent.action.MAIN");
        mainIntent.putExtra("from_tag", 2);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent pendingIntent;
        // On newer systems a two-intent stack is used: first restart MainActivity as a fresh task
        // root, then deliver mainIntent on top, so pressing back lands in the app. Older systems
        // just open MainActivity. Request code 0 with FLAG_UPDATE_CURRENT means each new notice's
        // extras replace the extras of the pending intent it shares.
        if (BaseUtil.isSystemNew()) {
            pendingIntent = PendingIntent.getActivities(context, 0, new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class)), mainIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationUtil.createNotificationChannel(context);

        Notification notification = new NotificationCompat.Builder(context.getApplicationContext())
                .setContentTitle(chatMsg)
                .setContentText(content)
                .setSmallIcon(R.drawable.logo_white_new)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_logo))
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorPrimary))
                .setCategory(Notification.CATEGORY_REMINDER)//设置消息类别
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setNumber(GlobalConstant.notifyNum)
                .build();

        // Assigning flags, and later defaults, overwrites what the builder set. After this line
        // only FLAG_AUTO_CANCEL and the default sound remain, not DEFAULT_ALL.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // 设置滚动的消息
        notification.tickerText = "随诊消息!";

        // 设置发送的时间
        notification.when = System.currentTimeMillis();

        // 设置默认的提示音
        notification.defaults = Notification.DEFAULT_SOUND;

        NotificationManagerCompat manager = NotificationManagerCompat.from(context.getApplicationContext());

        // 发出通知
        manager.notify("随诊消息".hashCode(), notification);

        return true;

    }

    public static void forumQuesiton(Context context , String forum){

            ForumQuestionBean questionResponseEntity = GsonUtil.fromJson(forum,ForumQuestionBean.class);

            if (questionResponseEntity!=null) {

                // Only voice answers (type 2) get an unread-audio row. The forum_question event is
                // posted for every parsed bean.
                if (questionResponseEntity!=null&&questionResponseEntity.getAnswer()!=null&&questionResponseEntity.getAnswer().getType()== 2){
                    insertAudio(context,questionResponseEntity.getAnswer(),2);
                }

                HaoEvent<ForumQuestionBean> forumQuestion = new HaoEvent<ForumQuestionBean>("forum_question",questionResponseEntity);//论坛
                EventBus.getDefault().post(forumQuestion);
            }
    }

    /**
     * type 1 means obj must be a ChatDetail, and type 2 means obj must be a ForumMessageBean. Any
     * other type inserts a row with no tag. Insert errors, duplicate rows included, are swallowed.
     */
    private static void insertAudio(Context context,Object obj , int type) {


       // 1：聊天详情  2：论坛消息
        AudioIsRead audioIsRead = new AudioIsRead();

        switch (type){
            case 1:
                audioIsRead.setAutdio_tag(((ChatDetail)obj).getVoice());
                audioIsRead.setIs_read(0);
                break;

            case 2:
                audioIsRead.setAutdio_tag(((ForumMessageBean)obj).getVoice());
                audioIsRead.setIs_read(0);
                break;

        }

        try {
            App.getChatSession(context).getAudioIsReadDao().insert(audioIsRead);
        }catch (Exception e){

        }

    }

    /**
     * Stores a follow-up patient from push data. If a row with the same chat_id exists, or failing
     * that a row with the same user_id and doct_id, it is replaced, unless its last_reply_time is
     * equal or newer, in which case the push is ignored. Parse errors in the times do not block
     * the replace.
     */
    private static void insterDb(Context context,String data) {

        if (TextUtils.isEmpty(data)) {
            return;
        }
        StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", "",
                "", "ChatCallbackUtil_11");
        try {
            MyPatient myPatient = GsonUtil.fromJson(data,MyPatient.class);

            if (myPatient!=null&&!TextUtils.isEmpty(myPatient.getChat_id())){
                List<MyPatient> myPatients = new ArrayList<MyPatient>();
                myPatients = ChatUtil.searchMyPatientListByChatId(context,myPatient.getChat_id());
                StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", "",
                        "", "ChatCallbackUtil_12");
                //chat_id不同的话，查询user_id和 doct_id;
                if (BaseUtil.isEmpty(myPatients)){
                    myPatients = App.getChatSession(context).getMyPatientDao().queryBuilder()
                            .where(MyPatientDao.Properties.User_id.eq(myPatient.getUser_id()),MyPatientDao.Properties.Doct_id.eq(myPatient.getDoct_id()))
                            .build()
                            .list();
                }

                if (!BaseUtil.isEmpty(myPatients)){
                    StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", "",
                            "", "ChatCallbackUtil_13");
                    MyPatient  dbMyPatient = myPatients.get(0);

                    if (dbMyPatient!=null&&!TextUtils.isEmpty(dbMyPatient.getChat_id())){
                        long db_last_reply_time = 0;
                        try {
                            db_last_reply_time = Long.parseLong(dbMyPatient.getLast_reply_time());
                            if (db_last_reply_time >= Long.parseLong(myPatient.getLast_reply_time())){
                                return;
                            }

                        } catch (Exception e){

                        }
                    }

                    if (myPatients.size()>0){
                        ChatUtil.deleteMyPatientDB(context,myPatients);
                        StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", "", "",
                                "ChatCallbackUtil_14");
                    }
                }

            }

            // myPatient is non-null in practice here. A null parse would already have thrown when
            // passed to the lookup above, or throws on this line, and either way the outer catch
            // only reports it.
            PreferenceUtilsUserInfo.putString(context, "sz_home_red", "yes");

            // A new bind always starts with one unread item, and type_list 1 marks it as a
            // follow-up entry.
            myPatient.setUnread_num(1);
            myPatient.setType_list(1);//表示随诊
            ChatUtil.insertMyPatientDB(context,myPatient);

            chat(data);
            StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", "", "",
                    "ChatCallbackUtil_15");

        }catch (Exception e){

            StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", "", e.getMessage(),
                    "ChatCallbackUtil_e");
        }

    }

    private static void updataMypatientrDb(Context context,String is_bind, String chatId) {
        if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(is_bind)){
            return;
        }

        List<MyPatient>  myPatientList = ChatUtil.searchMyPatientListByChatId(context,chatId);

        if (!BaseUtil.isEmpty(myPatientList)){
            MyPatient myPatient = myPatientList.get(0);
            if (myPatient!=null){
                try {
                    // A non-numeric is_bind leaves the old value, but the row is still written
                    // back.
                    myPatient.setIs_bind(Integer.parseInt(is_bind));
                }catch (Exception e){

                }
                ChatUtil.upDataMyPatientDB(context,myPatient);
            }

        }
    }

    /**
     * 解析聊天详情并通过事件总线分发
     */

    public static void chat(String data) {

        if (TextUtils.isEmpty(data)) {
            return;
        }
        ChatDetail chatDetail = GsonUtil.fromJson(data, ChatDetail.class);

        if (null != chatDetail) {

            HaoEvent<ChatDetail> chat = new HaoEvent<ChatDetail>("chat_detail", chatDetail);
            EventBus.getDefault().post(chat);
        }

    }

    public static void notifyData(Context context,String exid, String data) {

        StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", "", exid,
                "ChatCallbackUtil_1");
        // With no exid, data is treated as a follow-up patient record and stored as a bind would
        // be. Both empty means nothing happens beyond the statistics call.
        if (TextUtils.isEmpty(exid)) {

            if (!TextUtils.isEmpty(data)){
                insterDb(context,data);
                StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", "", exid,
                        "ChatCallbackUtil_2");
            }

            return;
        }

        StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", "", exid,
                "ChatCallbackUtil_3");
        // Nothing checks detaile for null. If exid is non-empty but fails to parse, getChat_id
        // throws.
        ChatDetail detaile = GsonUtil.fromJson(exid, ChatDetail.class);

        // When the message belongs to the chat that is currently open (INTO_CHAT_ID), the event is
        // posted before the list update, with flag 0, so no unread count is added. Any other chat
        // is updated first with flag 1 and posted after. An empty INTO_CHAT_ID always counts as
        // "not open".
        if (!TextUtils.isEmpty(detaile.getChat_id()) && !TextUtils.isEmpty(GlobalConstant.INTO_CHAT_ID)
                && detaile.getChat_id().equals(GlobalConstant.INTO_CHAT_ID)) {
            chat(exid);
            upDateLastType(context, detaile, data, 0);
        } else {
            upDateLastType(context, detaile, data, 1);
            chat(exid);

        }
    }

    /**
     * flag 为 0 表示当前正处于该会话中，不计未读数
     */

    public static void upDateLastType(Context context, ChatDetail data, String dataSz, int flag) {

        StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", "",
                flag+"", "ChatCallbackUtil_3");

        if (data == null) {
            return;
        }

        if (data.getType() != null && data.getType() == 2){
            insertAudio(context,data,1);
        }

        // Cases 4 and 7 share a tail: case 4 has no break, so it first updates the visit list and
        // then falls into case 7, and both post a "forum_discuss" event. Adding a break after case
        // 4 would stop visit messages from reaching forum_discuss listeners.
        switch (data.getChat_type()) {

            case 1:
                editAdvDB(context, data, flag);
                break;
            case 2:
                ChatSZList chatSZList = null;

                if (!TextUtils.isEmpty(dataSz)){
                    chatSZList = GsonUtil.fromJson(dataSz, ChatSZList.class);
                }

                editFolDB(context, data, chatSZList, flag);

                break;
            case 3:
                editLetDB(context, data, flag);

                break;
            case 4:
                editVisHosDB(context, data, flag);
                // 继续执行，同样发送 forum_discuss 事件

            case 7:
                HaoEvent<ChatDetail> chat = new HaoEvent<ChatDetail>("forum_discuss", data);
                EventBus.getDefault().post(chat);
                break;

            default:
                break;
        }

    }

    /**
     * Fallback counter for a chat with no list row yet. It increments an existing count by one, or
     * starts at 1. Only consult chats (type 1) are stored as type 1; every other chat type is
     * stored as 2.
     */
    private static void chatReadNumber(Context context,ChatDetail data){


        if (TextUtils.isEmpty(data.getChat_id())){
            return;
        }

        ChatRedNumber chatRedNumber = ChatUtil.searchUnNumber(context,data.getChat_id());
        if (chatRedNumber != null){

            // The stored row's chat_id is assumed non-null. A null there throws, since equals is
            // called on it.
            if (chatRedNumber.getChat_id().equals(data.getChat_id())){

                if (chatRedNumber.getRed_number()!=null&&chatRedNumber.getRed_number()>=1){
                    chatRedNumber.setRed_number(chatRedNumber.getRed_number()+1);
                }else {
                    chatRedNumber.setRed_number(1);
                }
                App.getChatSession(context).getChatRedNumberDao().updateInTx(chatRedNumber);
            }

        }else {
            ChatRedNumber  new_redNumber = new ChatRedNumber();
            new_redNumber.setRed_number(1);
            if (data.getChat_type()==1){
                new_redNumber.setChat_type(1);
            }else {
                new_redNumber.setChat_type(2);
            }

            new_redNumber.setChat_id(data.getChat_id());
            ChatUtil.insertUnReadDB(context,new_redNumber);
        }
    }

    /**
     * 更新咨询列表
     */

    private static void editAdvDB(Context context, ChatDetail data, int flag) {

        String chat_id = data.getChat_id();
        if (TextUtils.isEmpty(chat_id)) {
            return;
        }

        List<ChatAdviseList> chatAdviseLists = ChatUtil.searchZXList(context, chat_id);

        if (!BaseUtil.isEmpty(chatAdviseLists)) {
            ChatAdviseList chatAdviseList = chatAdviseLists.get(0);
            //数据不是最新数据，不需要更新
            long db_last_reply_time = 0;
            // Stale or duplicate messages are dropped: a stored time greater than or equal to
            // create_time wins. Example: stored 1700 against incoming 1690 returns. If either time
            // is not a number, the message is applied anyway.
            try {
                db_last_reply_time = Long.parseLong(chatAdviseList.getLast_reply_time());
                if (db_last_reply_time >= Long.parseLong(data.getCreate_time())) {
                    return;
                }
            } catch (Exception e) {

            }

            if (flag == 0) {
                chatAdviseList.setUnread(0);
            } else {
                PreferenceUtilsUserInfo.putString(context, "zx_home_red", "yes");
                // A null or non-positive count restarts at 1 rather than adding to a bad value.
                if (chatAdviseList.getUnread() != null && chatAdviseList.getUnread() >= 1) {
                    chatAdviseList.setUnread(chatAdviseList.getUnread() + 1);
                } else {
                    chatAdviseList.setUnread(1);
                }
            }
            chatAdviseList.setLast_reply_content(data.getContent());
            chatAdviseList.setLast_reply_time(data.getCreate_time());

            // Duplicate rows for one chat_id are collapsed: all are deleted and only the updated
            // first row is inserted back, which leaves exactly one.
            if (chatAdviseLists.size() > 1) {
                App.getChatSession(context).getChatAdviseListDao().deleteInTx(chatAdviseLists);
                ChatUtil.insertZXDB(context, chatAdviseList);
            } else {
                ChatUtil.updateZXDB(context, chatAdviseList);
            }
        } else {

            chatReadNumber(context,data);

        }
    }


    /**
     * 更新 随诊 DB
     */

    private static void editFolDB(Context context, ChatDetail data, ChatSZList conditionList, int flag) {

        StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", "",
                flag+"", "ChatCenterCallback_31");
        if (data!=null&&!TextUtils.isEmpty(data.getChat_id())){

            List<MyPatient> myPatientList = ChatUtil.searchMyPatientList(context,data.getChat_id());
            if (!BaseUtil.isEmpty(myPatientList)){

                MyPatient myPatient = myPatientList.get(0);

                long db_last_reply_time = 0;
                try {
                    db_last_reply_time = Long.parseLong(myPatient.getLast_reply_time());
                    // Same staleness rule as the consult list: an equal or older create_time is
                    // ignored. A parse failure is reported and the update goes ahead.
                    if (db_last_reply_time >= Long.parseLong(data.getCreate_time())) {
                        return;
                    }
                } catch (Exception e){
                    StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", e.getMessage(),
                            flag+"", "ChatCenterCallback_32e");
                }
                if (flag == 0) {
                    myPatient.setUnread_num(0);
                } else {
                    PreferenceUtilsUserInfo.putString(context, "sz_home_red", "yes");

                    if (myPatient.getUnread_num() != null && myPatient.getUnread_num() >= 1) {
                        myPatient.setUnread_num(myPatient.getUnread_num() + 1);
                    } else {
                        myPatient.setUnread_num(1);
                    }
                    StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", "unreadnum="+ myPatient.getUnread_num(),
                            flag+"", "ChatCenterCallback_32");
                }

                myPatient.setLast_reply_content(data.getContent());
                myPatient.setLast_reply_time(data.getCreate_time());
                // A null type becomes the string "null" through concatenation.
                myPatient.setLast_reply_type(data.getType()+"");
                //更新头像
                if (!TextUtils.isEmpty(data.getSender_img())){
                    myPatient.setUser_img(data.getSender_img());
                }

                if (myPatientList.size()>1){
                    App.getChatSession(context).getMyPatientDao().deleteInTx(myPatientList);
                    ChatUtil.insertMyPatientDB(context,myPatient);
                }else {
                    ChatUtil.upDataMyPatientDB(context,myPatient);
                }
                StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", "unreadnum="+ myPatient.getUnread_num(),
                        myPatientList.size()+"", "ChatCenterCallback_33");
            }else {
                PreferenceUtilsUserInfo.putString(context, "sz_home_red", "yes");
                MyPatient newMyPatient = new MyPatient();
                newMyPatient.setChat_id(data.getChat_id());
                newMyPatient.setType_list(1);
                newMyPatient.setLast_reply_content(data.getContent());
                newMyPatient.setLast_reply_time(data.getCreate_time());
                newMyPatient.setLast_reply_type(data.getType()+"");

                newMyPatient.setUser_id(data.getSender_id());
                newMyPatient.setUser_img(data.getSender_img());
                newMyPatient.setMark_name(data.getSender_name());

                newMyPatient.setDoct_id(data.getReceiver_id());
                newMyPatient.setDoct_img(data.getReceiver_img());
                newMyPatient.setDoct_name(data.getReceiver_name());

                newMyPatient.setUnread_num(1);

                if (null!=conditionList){
                    newMyPatient.setGroup_name(conditionList.getGroup_name());
                    newMyPatient.setGroup_id(conditionList.getGroup_id());
                }

                ChatUtil.insertMyPatientDB(context,newMyPatient);

                StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view",  "unreadnum="+newMyPatient.getUnread_num(),
                        "", "ChatCenterCallback_4");
            }
        }

    }

    /**
     * 更新 信列表
     */

    private static void editLetDB(Context context, ChatDetail data, int flag) {

        if (data!=null&&!TextUtils.isEmpty(data.getChat_id())){

           List<ChatLetterList> chatLetterList = LetterChatUtil.searchLetterByChatIdDB(context,data.getChat_id());

            if (!BaseUtil.isEmpty(chatLetterList)){
                ChatLetterList oldChatLetterList = chatLetterList.get(0);
                long db_last_reply_time = 0;
                try {
                    db_last_reply_time = Long.parseLong(oldChatLetterList.getLast_reply_time());
                    if (db_last_reply_time >= Long.parseLong(data.getCreate_time())){
                        return;
                    }
                } catch (Exception e){

                }

                // The private-letter list does not set a home red-dot preference, unlike the other
                // lists.
                if (flag == 0) {
                    oldChatLetterList.setUnread_num(0);
                } else {

                    if (oldChatLetterList.getUnread_num() != null && oldChatLetterList.getUnread_num() >= 1) {
                        oldChatLetterList.setUnread_num(oldChatLetterList.getUnread_num() + 1);
                    } else {
                        oldChatLetterList.setUnread_num(1);
                    }
                }

                oldChatLetterList.setLast_reply_content(data.getContent());
                oldChatLetterList.setLast_reply_time(data.getCreate_time());
                oldChatLetterList.setLast_reply_type(data.getType()+"");

                if (chatLetterList.size()>1){
                    App.getChatSession(context).getChatLetterListDao().deleteInTx(chatLetterList);
                    LetterChatUtil.insertLetterDB(context,oldChatLetterList);
                }else {
                    LetterChatUtil.updateLetterDB(context,oldChatLetterList);
                }
            }else {
                ChatLetterList chat = new ChatLetterList();
                chat.setChat_id(data.getChat_id());
                chat.setLast_reply_content(data.getContent());
                chat.setLast_reply_time(data.getCreate_time());
                chat.setLast_reply_type(data.getType()+"");

                chat.setSender_id(data.getSender_id());
                chat.setSender_img(data.getSender_img());
                chat.setSender_name(data.getSender_name());
                chat.setReceiver_id(data.getReceiver_id());
                chat.setReceiver_img(data.getReceiver_img());
                chat.setReceiver_name(data.getReceiver_name());

                chat.setUnread_num(1);
                LetterChatUtil.insertLetterDB(context,chat);
            }
        }

    }

    /**
     * 更新 访视列表
     */

    private static void editVisHosDB(Context context, ChatDetail data, int flag) {

        String chat_id = data.getChat_id();
        if (TextUtils.isEmpty(chat_id)) {
            return;
        }

        List<ChatSZList> chatSZLists = ChatUtil.searchSZDB(context, chat_id);

        if (!BaseUtil.isEmpty(chatSZLists)) {

            ChatSZList chatSZList = chatSZLists.get(0);
            long db_last_reply_time = 0;
            try {
                db_last_reply_time = Long.parseLong(chatSZList.getLast_reply_time());
                if (db_last_reply_time >= Long.parseLong(data.getCreate_time())) {
                    return;
                }
            } catch (Exception e){

            }
            if (flag == 0) {
                chatSZList.setUnread_num(0);
            } else {

                // This check is always true on current paths, since only chat type 4 reaches here.
                if (data.getChat_type()==4){//访视
                    PreferenceUtilsUserInfo.putString(context, "sf_home_red", "yes");
                }

                if (chatSZList.getUnread_num() != null && chatSZList.getUnread_num() >= 1) {
                    chatSZList.setUnread_num(chatSZList.getUnread_num() + 1);
                } else {
                    chatSZList.setUnread_num(1);
                }
            }
            chatSZList.setLast_reply_content(data.getContent());
            chatSZList.setLast_reply_type(data.getType()+"");
            chatSZList.setLast_reply_time(data.getCreate_time());

            if (chatSZLists.size()>1){
                App.getChatSession(context).getChatSZListDao().deleteInTx(chatSZLists);
                ChatUtil.insertSZDB(context,chatSZList);
            }else {
                ChatUtil.updateSZDB(context,chatSZList);
            }

        } else {

            chatReadNumber(context,data);

        }
    }


    public static boolean createNotify(Context context, String data) {

        if (TextUtils.isEmpty(data)) {
            return false;
        }

        HaoEvent<String> updataEvent = new HaoEvent<>("updata_data", null);

        // The parse result is not null-checked, so an unparsable non-empty data string throws at
        // getSender_name.
        ChatDetail ChatDetail = GsonUtil.fromJson(data, ChatDetail.class);

        String chatMsg = ChatDetail.getSender_name();
        String content = ChatDetail.getContent();

        PendingIntent pendingIntent = null;

        // notifyNum is a global counter shared with hyNotifyMessage. It only grows here, and it
        // drives both the notification number and the launcher badge.
        GlobalConstant.notifyNum++;
        try {
            // getType returns a boxed value, so a null type would throw on unboxing. The catch
            // keeps the raw content as text and does not drop the notification.
            if (ChatDetail.getType() > 0) {
                switch (ChatDetail.getType()) {
                    case 2:
                        content = "[语音]";
                        break;
                    case 1:
                        content = "[图片]";
                        break;
                    case 3:
                        content = "[随诊邀请]";
                        break;
                    case 4:
                        content = "[调查表]";
                        break;

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //多用户逻辑
        if (GlobalConstant.notifyMap.size()==0){

            NotificationBean bean = new NotificationBean();
            bean.setId(ChatDetail.getChat_id());
            bean.addNum(1);
            GlobalConstant.notifyMap.put(ChatDetail.getChat_id(),bean);
            pendingIntent = getPendingIntent(context, ChatDetail.getChat_type(), ChatDetail);
        }else {
            if (GlobalConstant.notifyMap.containsKey(ChatDetail.getChat_id())){
                NotificationBean bena = GlobalConstant.notifyMap.get(ChatDetail.getChat_id());
                bena.addNum(1);
                chatMsg += "(" +bena.getNum()+ "条新消息)";
                pendingIntent = getPendingIntent(context, ChatDetail.getChat_type(), ChatDetail);
            }else {
                NotificationBean bean = new NotificationBean();
                bean.setId(ChatDetail.getChat_id());
                bean.addNum(1);
                GlobalConstant.notifyMap.put(ChatDetail.getChat_id(),bean);
            }
        }

        // Merged summary for several chats. Example: two chats with 3 and 1 messages give
        // "有2位用户向您发送了4条消息". Chat type -1 matches no case in getPendingIntent, so the notification
        // opens MainActivity.
        if (GlobalConstant.notifyMap.size()>1){
            chatMsg = "好孕帮";
            int person = 0;
            int msnums = 0;
            for (String key : GlobalConstant.notifyMap.keySet()){
                NotificationBean bean = GlobalConstant.notifyMap.get(key);
                person++;
                msnums += bean.getNum();
            }
            content = "有"+person+"位用户向您发送了"+msnums+"条消息";
            pendingIntent = getPendingIntent(context, -1, ChatDetail);

        }


        // This Bundle asks the Huawei launcher's badge provider to show notifyNum on the app icon.
        // On other launchers the provider does not exist and the call throws; the notification is
        // still posted.
        Bundle bundle = new Bundle();
        bundle.putString("package", "cn.velrenex.doctor");
        bundle.putString("class", "cn.velrenex.doctor.ui.activity.other.SplashActivity");
        bundle.putInt("badgenumber", GlobalConstant.notifyNum);

        try {
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }


        NotificationUtil.createNotificationChannel(context);

        Notification notification = new NotificationCompat.Builder(context.getApplicationContext())
                .setContentTitle(chatMsg)
                .setContentText(content)
                .setSmallIcon(R.drawable.logo_white_new)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_logo))
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorPrimary))
                .setCategory(Notification.CATEGORY_REMINDER)//设置消息类别
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setNumber(GlobalConstant.notifyNum)
                .build();

        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // 设置滚动的消息
        notification.tickerText = "您有新消息，请注意查收！";

        // 设置发送的时间
        notification.when = System.currentTimeMillis();

        // 设置默认的提示音
        notification.defaults = Notification.DEFAULT_SOUND;

        NotificationManagerCompat manager = NotificationManagerCompat.from(context.getApplicationContext());

        // 发出通知
        manager.notify("好孕帮".hashCode(), notification);

        return true;
    }

    @TargetApi(11)
    public static PendingIntent getPendingIntent(Context context, int chat_type, ChatDetail data) {
        Intent notifyIntent = null;

        ChatAdviseList chatAdviseListdb  = null;
        ChatSZList chatSZListdb = null;

        // The first switch only loads the stored session row that the second switch passes along.
        // Consult chats (1) read the advise list, follow-up chats (2) convert the patient row, and
        // every other type reads the SZ list.
        switch (chat_type) {

            case 1:
                List<ChatAdviseList> chatAdviseLists = ChatUtil.searchZXList(context, data.getChat_id());

                if (!BaseUtil.isEmpty(chatAdviseLists)&&chatAdviseLists.get(0)!=null){
                    chatAdviseListdb = chatAdviseLists.get(0);
                }

                break;

            case 2:

                List<MyPatient> myPatients = ChatUtil.searchMyPatientListByChatId(context,data.getChat_id());

                if (!BaseUtil.isEmpty(myPatients)&&myPatients.get(0)!=null){
                    chatSZListdb = MyPatientUtil.getChatSZlist(myPatients.get(0));
                }

                break;

            default:

                List<ChatSZList> chatSZList = ChatUtil.searchSZDB(context, data.getChat_id());

                if (!BaseUtil.isEmpty(chatSZList)&&chatSZList.get(0)!=null){
                    chatSZListdb = chatSZList.get(0);
                }
                break;

        }

        switch (chat_type) {

            case 1:
                if (chatAdviseListdb != null) {

                    notifyIntent = new Intent(context, ChatTabActivity.class);
                    notifyIntent.setAction("android.intent.action.MAIN");
                    notifyIntent.putExtra("session_data", chatAdviseListdb);
                    notifyIntent.putExtra("from_tag", 2);
                    notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                } else {
                    notifyIntent = new Intent(context, MainActivity.class);
                    notifyIntent.setAction("android.intent.action.MAIN");

                    notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                }

                break;

            case 2:
                notifyIntent = setIntent(context, chatSZListdb, 1);
                break;

            case 3:

                if (data != null) {

                    notifyIntent = new Intent(context, PrivateChatActivity.class);
                    notifyIntent.setAction("android.intent.action.MAIN");

                    notifyIntent.putExtra("private_chat_uid", data.getSender_id());
                    notifyIntent.putExtra("chat_id",data.getChat_id());
                    notifyIntent.putExtra("private_chat_name", data.getSender_name());

                    notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                } else {

                    notifyIntent = new Intent(context, MainActivity.class);
                    notifyIntent.setAction("android.intent.action.MAIN");

                    notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                }
                break;

            case 4:
                notifyIntent = setIntent(context, chatSZListdb, 5);
                break;

        }

        PendingIntent pIntent;

        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0, so only the
        // newest chat target stays valid. A null notifyIntent, as with type -1 or any unlisted
        // type, falls back to MainActivity.
        if (notifyIntent != null && BaseUtil.isSystemNew()) {
            pIntent = PendingIntent.getActivities(context, 0, new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class)), notifyIntent}, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            pIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
        }

        return pIntent;

    }

    /**
     * Builds a ChatTabActivity intent carrying the session when one exists. Without a session,
     * flag picks a list screen: 1 goes to the consult list, 2 to my patients, 4 to follow-up. Any
     * other flag, such as the 5 used for visits, falls back to a bare ChatTabActivity.
     */
    public static Intent setIntent(Context context, ChatSZList chatSZList, int flag) {
        Intent notifyIntent;
        if (null != chatSZList) {
            notifyIntent = new Intent(context, ChatTabActivity.class);
            notifyIntent.setAction("android.intent.action.MAIN");
            notifyIntent.putExtra("follow_data", chatSZList);
            notifyIntent.putExtra("from_tag", flag);
            notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        } else {

            notifyIntent = new Intent(context, ChatTabActivity.class);
            switch (flag) {
                case 1:
                    notifyIntent = new Intent(context, CousultNewActivity.class);
                    break;
                case 2:
                    notifyIntent = new Intent(context, MinePatientActivity.class);
                    break;

                case 4:
                    notifyIntent = new Intent(context, SuiFangNewAcitivity.class);
                    break;
            }

            notifyIntent.setAction("android.intent.action.MAIN");
            notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        return notifyIntent;
    }
}
