/*
 * Handles notification messages arriving from the RongCloud push SDK by parsing their push data as
 * JSON and routing on its type field. System notify types pass notifymsg to
 * ChatCalbackUtil.hyNotifyMessage. Other types treat chat as a chat message, record a statistics
 * event and build a notification through ChatCalbackUtil. The method returns the boolean those
 * helpers give; every other path, bad JSON included, returns false.
 */
package cn.velrenex.doctor.service.rongyun;

import android.content.Context;
import android.text.TextUtils;

import cn.velrenex.doctor.service.ChatCalbackUtil;
import cn.velrenex.doctor.util.StatisticsUtil;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RongNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        //在回调方法中处理收到的融云推送的通知消息

        if(message != null && !TextUtils.isEmpty(message.getPushData())){
            try {
                JSONObject jsonObject = new JSONObject(message.getPushData());
                String type = jsonObject.getString("type");
                String chat;
                if(type.equals("HYB:notify")){
                    // HYB:notify passes notifymsg on even when it is empty, unlike HYB:not below.
                    return ChatCalbackUtil.hyNotifyMessage(context,jsonObject.getString("notifymsg"));
                }else if(type.equals("HYB:not")){//系统通知
                    String notifymsg = jsonObject.getString("notifymsg");
                    if(!TextUtils.isEmpty(notifymsg)){
                        return ChatCalbackUtil.hyNotifyMessage(context,notifymsg);
                    }
                }
                else{//聊天消息接受
                    // getString throws if chat is missing, so such a payload lands in the catch
                    // and returns false; the notifymsg fallback is reached only when chat is
                    // present but empty.
                    chat = jsonObject.getString("chat");
                    if(!TextUtils.isEmpty(chat)){
                        StatisticsUtil.statisticsTemp(context,"chat","view","","","RongNotificationReceiver");
                        ChatCalbackUtil.notifyData(context, chat, null);
                        return ChatCalbackUtil.createNotify(context, chat);
                    }else {
                        String notifymsg = jsonObject.getString("notifymsg");
                        if(!TextUtils.isEmpty(notifymsg)){
                            return ChatCalbackUtil.hyNotifyMessage(context,notifymsg);
                        }
                    }
                }
                return false;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        // Clicks get no handling here and always return false.
        return false;
    }
}
