/*
 * Connects the app to the RongIM client and routes each incoming message, by its object name, to
 * the ChatCalbackUtil handlers. One shared instance comes from getChatCenter, and
 * initDefaultListener must run before any message arrives, because it stores the context that
 * onReceived uses and registers the instance as both listeners. getToken posts the user's id, name
 * and avatar to fetch a token, then calls connect and stores the token under "chat_token".
 * DisConnect checks the live connection status and reconnects with the stored token, or fetches a
 * new one when none is stored.
 */
package cn.velrenex.doctor.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.model.SendChatBean;
import cn.velrenex.doctor.model.chat.HYBLecture;
import cn.velrenex.doctor.model.chat.HYBNotMessage;
import cn.velrenex.doctor.model.chat.HYBNotifyMessage;
import cn.velrenex.doctor.model.chat.HybMessage;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.StatisticsUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;

public class ChatCenterCallback implements RongIMClient.OnReceiveMessageListener, RongIMClient.ConnectionStatusListener {

    /**
     * Created on the first getChatCenter call and reused for every later call.
     */
    static ChatCenterCallback chatCenterCallback;
    /**
     * Set by initDefaultListener and read by every branch of onReceived, including the exception
     * branch.
     */
    private Context context;

    public static ChatCenterCallback getChatCenter() {
        if (chatCenterCallback == null) {
            chatCenterCallback = new ChatCenterCallback();
        }
        return chatCenterCallback;
    }

    public void initDefaultListener(Context context) {
        this.context = context;
        RongIMClient.setConnectionStatusListener(this);
        RongIMClient.setOnReceiveMessageListener(this);
    }

    @Override
    public boolean onReceived(Message message, int i) {
        try {
            MessageContent messageContent = message.getContent();
            String msg = message.getObjectName();
            // "HYB:notify" and "HYB:not" both pass their extra to hyNotifyMessage, and an object
            // name that matches no branch is ignored.
            if (msg.equals("HYB:notify")) { //通知
                // If the content is not of the cast type, a ClassCastException is thrown, caught
                // below and reported as a statistic.
                HYBNotifyMessage hybNotifyMessage = (HYBNotifyMessage) messageContent;
                String extra = hybNotifyMessage.getExtra();
                ChatCalbackUtil.hyNotifyMessage(context, extra);
            } else if (msg.equals("HYB:not")) { //通知
                HYBNotMessage hybNotifyMessage = (HYBNotMessage) messageContent;
                String extra = hybNotifyMessage.getExtra();
                ChatCalbackUtil.hyNotifyMessage(context, extra);
            } else if (msg.equals("HYB:lecture")) { //讲座
                HYBLecture hybLecture = (HYBLecture) messageContent;
                String question = hybLecture.getContent();
                ChatCalbackUtil.forumQuesiton(context, question);
            } else if (msg.equals("HYB:chat")) { //聊天
                HybMessage hybMessage = (HybMessage) messageContent;
                String session_id = hybMessage.getChat(); //聊天id即session_id相同说明在聊天界面
                String messageExtra = hybMessage.getExtra(); //聊天内容
                // Records a chat view statistic with the session id before handing the message on.
                StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", "", session_id, "ChatCenterCallback");
                ChatCalbackUtil.notifyData(context, session_id, messageExtra);
                // The notification bar is used only while the app is in the background, so a
                // foreground chat gets just notifyData.
                if (BaseUtil.isApplicationBroughtToBackground(context)) {
                    //后台 消息再通知栏
                    ChatCalbackUtil.createNotify(context, session_id);
                }
            }
        } catch (Exception e) {
            // Sends the exception message as a statistic tagged "ChatCenterCallback_e", so failed
            // messages can be counted.
            StatisticsUtil.statisticsTemp(context.getApplicationContext(), "chat", "view", "", e.getMessage(), "ChatCenterCallback_e");
            e.printStackTrace();
        }
        // Returns true for every message, whether it was handled, ignored or failed.
        return true;
    }

    /**
     * Status changes are not acted on here; reconnecting only happens when DisConnect is called.
     */
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
    }

    /**
     * Asks the server for a RongIM token for the logged-in user and connects with it once it
     * arrives.
     */
    public void getToken(final Activity context) {
        HashMap<String, String> param = new HashMap<>();
        // Preference values that are missing are sent as empty strings.
        param.put("user_id", PreferenceUtilsUserInfo.getString(context, "user_id", ""));
        param.put("user_name", PreferenceUtilsUserInfo.getString(context, "username", ""));
        param.put("user_avatar", PreferenceUtilsUserInfo.getString(context, "avatar", ""));
        HttpRetrofitUtil.httpResponse(context, false, HttpService.getAppConnent().postRyToken(HttpRetrofitUtil.setAppFlag(param)), SendChatBean.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object call) {

            }

            @Override
            public void success(Object object) {
                SendChatBean sendResultBean = (SendChatBean) object;
                // A null result or an empty token ends the flow silently, and fail does nothing
                // either, so no connection is attempted.
                if (sendResultBean == null || TextUtils.isEmpty(sendResultBean.token)) {
                    return;
                }
                String token = sendResultBean.token;
                connect(context, token);
                // Stores the token under "chat_token" so DisConnect can reconnect without a new
                // request.
                PreferenceUtilsUserInfo.putString(context, "chat_token", token);
            }

            @Override
            public void fail(String msg, boolean isShow) {

            }
        });
    }

    public void connect(final Activity context, String token) {

        // Connects only when the current process name equals the package name, so other processes
        // of the app skip the connection.
        if (context.getApplicationInfo().packageName.equals(App.getCurProcessName(context.getApplicationContext()))) {
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                    Log.d("LoginActivity", "--onTokenIncorrect");
                    // Clearing the stored token means the next DisConnect call requests a fresh
                    // one through getToken.
                    PreferenceUtilsUserInfo.putString(context, "chat_token", "");
                }

                @Override
                public void onSuccess(String userid) {
                    Log.d("userid", "--userid" + userid);

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                    Log.d("LoginActivity", "--onError" + errorCode);
                }
            });
        }
    }

    /**
     * Reconnects only when the status is DISCONNECTED or KICKED_OFFLINE_BY_OTHER_CLIENT, and
     * leaves every other status alone.
     */
    public void DisConnect(Activity context) {
        try {
            RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIMClient.getInstance().getCurrentConnectionStatus();
            if (null != connectionStatus) {
                if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
                    // An empty stored token leads to getToken, which fetches and then connects;
                    // otherwise the stored token is reused directly.
                    if (TextUtils.isEmpty(PreferenceUtilsUserInfo.getString(context, "chat_token", ""))) {
                        ChatCenterCallback.getChatCenter().getToken(context);
                    } else {
                        ChatCenterCallback.getChatCenter().connect(context, PreferenceUtilsUserInfo.getString(context, "chat_token", ""));
                    }
                } else if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    if (TextUtils.isEmpty(PreferenceUtilsUserInfo.getString(context, "chat_token", ""))) {
                        ChatCenterCallback.getChatCenter().getToken(context);
                    } else {
                        ChatCenterCallback.getChatCenter().connect(context, PreferenceUtilsUserInfo.getString(context, "chat_token", ""));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading the status or reconnecting is only printed.
            e.printStackTrace();
        }
    }

}
