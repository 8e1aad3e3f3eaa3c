/*
 * Checks private letters between two doctors: text, a picture and a voice recording sent from a
 * profile reach the server, are shown, and leave one entry in the phone's letter list. Another
 * test puts a second conversation on the server and opens each from the letter tab of the
 * notification centre. A third checks that empty text and a too-short press send nothing. FakeMic
 * is installed as a shadow for every test. setUp only starts a fresh server, and each test reaches
 * its screen through its own path.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.Community;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.ui.activity.group.FakeMic;
import cn.velrenex.doctor.ui.activity.my.MineNotificationActivity;
import cn.velrenex.doctor.util.chat.LetterChatUtil;
import renmetia.ChatLetterList;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Private letters to a doctor (text, picture, voice), kept in the letter list; the letter list tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeMic.class)
public class PrivateChatActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the circle: post 13, its author's profile (赵强), 私信. */
    private PrivateChatActivity fromProfile() {
        // The chat is reached through the circle: the first post, its author's icon, then the
        // private-message button on the profile.
        Community.post(app, 0, "一例不典型心梗");
        Community.tap(app, R.id.article_author_icon);
        assertTrue(app.follow() instanceof DoctorHomeActivity);
        Community.tap(app, R.id.send_private_message);
        return (PrivateChatActivity) app.follow();
    }

    /**
     * Reads the list of whatever screen is on top at the time of the call, so the helper also
     * works after the chat is reopened.
     */
    private ListView messages() {
        return (ListView) app.top().findViewById(R.id.lv);
    }

    private List<ChatLetterList> kept() {
        // Queries the phone's letter database for this conversation, whose id joins the two
        // doctors' ids.
        return LetterChatUtil.searchLetterByChatIdDB(RuntimeEnvironment.getApplication(), "1001-1003");
    }

    private List<JsonObject> mine() {
        // Only letters sent by this doctor, in the order the server keeps them.
        return Community.records(server, "letters", "sender_id", "1001");
    }

    @Test
    public void textPictureAndVoiceReachTheDoctorAndAreKeptInTheLetterList() {
        PrivateChatActivity chat = fromProfile();
        // Before anything is sent, the list holds just the one earlier letter.
        assertTrue(app.await(() -> Community.rows(messages()) == 1, 5000)); // 赵强's earlier letter
        app.type(R.id.et_input_message, "周末我会参加，谢谢邀请");
        Community.tap(app, R.id.btn_send);
        // Each send adds one server record, so the counts 1, 2 and 3 mark text, picture and voice
        // in that order.
        assertTrue(app.await(() -> mine().size() == 1, 5000));

        Community.tap(app, R.id.add_show);
        Community.tap(app, R.id.photograph);
        Community.pickPicture(app, chat, Community.picture("ecg.png"));
        assertTrue(app.await(() -> mine().size() == 2, 5000));

        Community.tap(app, R.id.btn_voice);
        View talk = chat.findViewById(R.id.btn_talk_bar);
        // A 2200 ms hold is long enough to record, and 发送 confirms the recording.
        Community.hold(app, talk, 2200);
        app.click("发送");

        assertTrue(app.await(() -> mine().size() == 3, 5000));
        // Four rows: the earlier letter plus the three sent.
        assertTrue(app.await(() -> Community.rows(messages()) == 4, 5000));

        for (JsonObject letter : mine()) {
            assertEquals("1001-1003", letter.get("chat_id").getAsString());
            assertEquals("1003", letter.get("receiver_id").getAsString());
        }
        // Indexes 0 to 2 follow the order in which the letters were sent.
        assertEquals("周末我会参加，谢谢邀请", mine().get(0).get("content").getAsString());
        assertTrue(mine().get(1).get("img").getAsString().contains("/files/"));
        assertTrue(mine().get(2).get("voice").getAsString().contains("/files/"));
        assertTrue(mine().get(2).get("voice_length").getAsInt() >= 1);

        assertTrue(app.await(() -> !kept().isEmpty() && "2".equals(kept().get(0).getLast_reply_type()), 5000)); // the voice, last
        // The letter list keeps one entry per conversation and updates it with each reply, not one
        // entry per letter.
        assertEquals(1, kept().size());
        assertEquals("赵强", kept().get(0).getReceiver_name());

        // Closing the chat and going back to the profile, then opening it again, shows the four
        // letters reloaded.
        chat.finish();
        app.back();
        Community.tap(app, R.id.send_private_message);
        app.follow();
        assertTrue(app.await(() -> Community.rows(messages()) == 4, 5000));
    }

    @Test
    public void theLetterListTabShowsTheConversationsAndOpensThem() {
        // deepCopy keeps the original record unchanged while the copy is altered into a second
        // conversation.
        JsonObject other = server.records("letters").get(0).deepCopy(); // 李静 writes at the same moment
        other.addProperty("letter_id", 2);
        other.addProperty("chat_id", "1001-1002");
        other.addProperty("sender_id", "1002");
        other.addProperty("sender_name", "李静");
        other.addProperty("content", "王医生，下周的会诊请您安排");
        server.records("letters").add(other);
        // Logging in after the record is added means the letter list loads both conversations.
        app.logIn();
        app.click("个人");
        Community.tap(app, R.id.rightBtn);
        MineNotificationActivity centre = (MineNotificationActivity) app.follow();
        Community.tap(app, R.id.intimacy_msg);
        ListView letters = (ListView) centre.findViewById(R.id.letter_list);
        assertTrue(app.await(() -> Community.rows(letters) == 2, 5000));
        // The two rows share the same time, so their order is not fixed; the position of the first
        // conversation is found instead of assumed.
        int zhao = "1001-1003".equals(((ChatLetterList) letters.getItemAtPosition(0)).getChat_id()) ? 0 : 1;
        assertEquals("王医生，周末的病例讨论会您参加吗？", ((ChatLetterList) letters.getItemAtPosition(zhao)).getLast_reply_content());

        Community.tap(app, letters, zhao);
        assertTrue(app.follow() instanceof PrivateChatActivity);
        assertTrue(app.await(() -> app.describe().contains("王医生，周末的病例讨论会您参加吗？"), 5000));
        app.back();
        // 1 - zhao is the other row.
        Community.tap(app, letters, 1 - zhao); // its letter is kept too, though its time is the same
        assertTrue(app.follow() instanceof PrivateChatActivity);
        assertTrue(app.await(() -> Community.rows(messages()) == 1 && app.describe().contains("王医生，下周的会诊请您安排"), 5000));
    }

    @Test
    public void emptyTextIsRefusedAndAShortPressRecordsNothing() {
        PrivateChatActivity chat = fromProfile();
        assertTrue(app.await(() -> Community.rows(messages()) == 1, 5000));
        // The reset ensures the toast read next comes from this tap.
        ShadowToast.reset();
        Community.tap(app, R.id.btn_send);
        assertEquals("请输入要发送的内容", ShadowToast.getTextOfLatestToast());

        Community.tap(app, R.id.btn_voice);
        View talk = chat.findViewById(R.id.btn_talk_bar);
        // A 300 ms press is too short: no confirm dialog opens, no send request is made and no
        // letter is stored.
        Community.hold(app, talk, 300);
        app.idle(500);
        assertNull(app.dialog());
        assertFalse(server.requests().toString().contains("docletter/send"));
        assertTrue(mine().isEmpty());
    }
}
