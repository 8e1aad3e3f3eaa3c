/*
 * Feeds a RongCloud "arrived" broadcast to the app's push receiver and checks two results: the
 * chat row saved in the local letter database, and the notification built for it. The push payload
 * nests the chat JSON as a string inside pushData, so the receiver has to parse twice. The
 * notification's content intent is inspected as a stack of intents, and then tapped through
 * AppDriver to reach the chat screen.
 */
package cn.velrenex.doctor.service.rongyun;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.home.PrivateChatActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.chat.LetterChatUtil;
import io.rong.push.notification.PushMessageReceiver;
import renmetia.ChatLetterList;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K3: an offline RongCloud push is stored and notified the same way as an IM message. */
@RunWith(RobolectricTestRunner.class)
public class RongNotificationReceiverTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        server = AppDriver.server();
        GlobalConstant.notifyMap.clear(); // a new process starts with no pending chat notifications
        app.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void privateLetterPushIsStoredAndNotifiedWithItsChat() throws Exception {
        // The letter carries the chat id used to look the row up later and the sender id the chat
        // screen is opened with; sender_name becomes the notification title.
        JSONObject letter = new JSONObject().put("chat_id", "k3-letter").put("chat_type", 3).put("type", 0)
                .put("content", "周三的会诊改到下午").put("create_time", "1700000400").put("sender_id", "1002")
                .put("sender_name", "李华").put("receiver_id", "1001");
        // the push SDK broadcasts an arrived notification to the app's receiver
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_ARRIVED).setPackage(context.getPackageName())
                .putExtra("pushContent", "李华：周三的会诊改到下午")
                .putExtra("pushData", new JSONObject().put("type", "HYB:chat").put("chat", letter.toString()).toString()));
        // The broadcast is delivered asynchronously, so the looper must run before the database or
        // notifications are read.
        app.idle(10);

        ChatLetterList row = LetterChatUtil.searchLetterByChatIdDB(context, "k3-letter").get(0);
        assertEquals("周三的会诊改到下午", row.getLast_reply_content());
        // Unread starts at 1 because notifyMap was cleared and this chat had no earlier row.
        assertEquals(Integer.valueOf(1), row.getUnread_num());
        Notification n = app.notifications().get(0);
        assertEquals("李华", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The content intent holds two intents, MainActivity below PrivateChatActivity, so leaving
        // the chat returns to the main screen rather than exiting.
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(PrivateChatActivity.class.getName(), opens[1].getComponent().getClassName());
        assertEquals("1002", opens[1].getStringExtra("private_chat_uid"));
        assertEquals("k3-letter", opens[1].getStringExtra("chat_id"));

        // Tapping the notification must land on the chat itself, not just on the main screen.
        assertTrue(app.describe(), app.tap(n) instanceof PrivateChatActivity);
    }
}
