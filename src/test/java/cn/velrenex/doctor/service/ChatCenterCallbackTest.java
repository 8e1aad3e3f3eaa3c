/*
 * Feeds RongCloud custom messages into the app through RongIMClient.deliver. It reads the results
 * back from the chat tables through ChatUtil, from the list of posted notifications, and from each
 * notification's saved intents. Before each test a new server starts, pending chat notifications
 * are cleared, the user logs in and the services run. inBackground sets the process importance
 * that decides whether a message raises a notification.
 */
package cn.velrenex.doctor.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.home.ChatTabActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.chat.ChatUtil;
import io.rong.imlib.RongIMClient;
import renmetia.ChatSZList;
import renmetia.MyPatient;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K3: IM messages from the RongCloud SDK update the chat tables and, in the background, notify with the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatCenterCallbackTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        server = AppDriver.server();
        GlobalConstant.notifyMap.clear(); // a new process starts with no pending chat notifications
        app.logIn();
        app.runServices();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Tells the app, as Android would, whether its process is in front. */
    private void inBackground(boolean background) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), Process.myPid(), null);
        // IMPORTANCE_CACHED stands for background and IMPORTANCE_FOREGROUND for in front;
        // setProcesses replaces the whole list that the shadow reports.
        info.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    /** Hands a custom message to the app the way the IM SDK does: its type and encoded body. */
    private static void receive(String type, JSONObject body) throws Exception {
        // The body is sent as UTF-8 bytes so the Chinese text arrives intact. deliver must report
        // that the message was handed on.
        assertTrue(RongIMClient.deliver(type, body.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Builds the inner chat record with type 0 and fixed sender 2001 and receiver 1001; these
     * match the user and doctor ids of the row inserted in the first test.
     */
    private static JSONObject chat(String chatId, int chatType, String content, String time) throws Exception {
        return new JSONObject().put("chat_id", chatId).put("chat_type", chatType).put("type", 0)
                .put("content", content).put("create_time", time).put("sender_id", "2001")
                .put("sender_name", "张伟").put("receiver_id", "1001").put("receiver_name", "王明");
    }

    private MyPatient patient(String chatId) {
        List<MyPatient> rows = ChatUtil.searchMyPatientListByChatId(context, chatId);
        // The first stored row for the chat id, or null when the table has none.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void chatInTheBackgroundIsStoredCountedAndNotifiedWithItsConversation() throws Exception {
        MyPatient row = new MyPatient();
        row.setChat_id("k3-chat");
        row.setUser_id("2001");
        row.setDoct_id("1001");
        row.setMark_name("张伟");
        row.setType_list(1);
        row.setUnread_num(0);
        // The stored last reply is 1700000000, lower than the incoming 1700000100, so the incoming
        // message counts as newer and is taken.
        row.setLast_reply_time("1700000000");
        ChatUtil.insertMyPatientDB(context, row);
        inBackground(true);

        // The chat record travels as a JSON string inside the outer object, not as a nested
        // object.
        receive("HYB:chat", new JSONObject()
                .put("chat", chat("k3-chat", 2, "血压今天130/85", "1700000100").toString()).put("extra", ""));

        assertEquals("血压今天130/85", patient("k3-chat").getLast_reply_content());
        // Unread goes from the stored 0 to 1 for this one message.
        assertEquals(Integer.valueOf(1), patient("k3-chat").getUnread_num());
        Notification n = app.notifications().get(0);
        assertEquals("张伟", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("血压今天130/85", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap starts a back stack: MainActivity first, then the chat screen with from_tag 1
        // and the conversation as a ChatSZList.
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(ChatTabActivity.class.getName(), opens[1].getComponent().getClassName());
        assertEquals(1, opens[1].getIntExtra("from_tag", 0));
        // The extras class loader must be set before the parcelable extra can be read back as
        // ChatSZList.
        opens[1].setExtrasClassLoader(ChatSZList.class.getClassLoader());
        assertEquals("k3-chat", ((ChatSZList) opens[1].getParcelableExtra("follow_data")).getChat_id());

        // The tap fires the content intent; if the check fails, the driver's description of the
        // screens becomes the failure message.
        Activity chat = app.tap(n);
        assertTrue(app.describe(), chat instanceof ChatTabActivity);
    }

    @Test
    public void chatInFrontIsCountedWithoutNotification() throws Exception {
        inBackground(false);
        receive("HYB:chat", new JSONObject()
                .put("chat", chat("k3-new", 2, "你好", "1700000200").toString()).put("extra", ""));

        MyPatient added = patient("k3-new"); // a chat with no row yet gets one, from the sender
        assertEquals("张伟", added.getMark_name());
        assertEquals(Integer.valueOf(1), added.getUnread_num());
        assertTrue(app.notifications().isEmpty());

        // an older message than the one stored is dropped
        receive("HYB:chat", new JSONObject()
                .put("chat", chat("k3-new", 2, "旧消息", "1690000000").toString()).put("extra", ""));
        // 1690000000 is lower than the stored 1700000200, so the content stays the same and unread
        // stays at 1.
        assertEquals("你好", patient("k3-new").getLast_reply_content());
        assertEquals(Integer.valueOf(1), patient("k3-new").getUnread_num());
    }

    @Test
    public void bindAddsThePatientAndUnbindMarksItAndNotifies() throws Exception {
        // The bind notice nests twice: the outer extra holds a JSON string whose own extra is this
        // patient record, also as a string.
        JSONObject bound = new JSONObject().put("chat_id", "k3-bind").put("user_id", "2009").put("doct_id", "1001")
                .put("mark_name", "李娜").put("is_bind", 1).put("last_reply_time", "1700000300");
        receive("HYB:notify", new JSONObject().put("extra", new JSONObject()
                .put("msg_type", "follow_isbind").put("extra", bound.toString()).toString()));
        assertEquals("李娜", patient("k3-bind").getMark_name());
        // A bind sets type_list to 1 and raises no notification.
        assertEquals(Integer.valueOf(1), patient("k3-bind").getType_list());
        assertTrue(app.notifications().isEmpty());

        // The unbind notice uses type HYB:not and puts chat_id and is_bind, as the string "0",
        // directly in its extra.
        receive("HYB:not", new JSONObject().put("extra", new JSONObject().put("msg_type", "follow_isunbind")
                .put("chat_id", "k3-bind").put("is_bind", "0").put("msg", "李娜已解除随诊").toString()));
        assertEquals(Integer.valueOf(0), patient("k3-bind").getIs_bind());
        Notification n = app.notifications().get(0);
        assertEquals("李娜已解除随诊", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        // Only the last saved intent is checked: tapping the unbind notification leads to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }
}
