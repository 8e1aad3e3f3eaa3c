/*
 * Opens a question from the chat-room list on the "me" tab and replies to it three ways: text with
 * a picture, then voice. It then marks the question answered. Every reply is checked in the
 * server's "room_chats" records, filtered to this chat and sender. The mark is checked in
 * "room_questions". The test runs with the FakeMic shadow so the talk bar's recording can
 * complete, and the steps depend on one another: each reply count builds on the one before.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.FakeMic;
import cn.velrenex.doctor.ui.fragment.my.MeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Chat-room questions from "me": reply with text and picture, with voice, then mark it answered. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeMic.class)
public class MyChatRoomActivityTest {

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

    /**
     * Keeps only the chat-8001 records sent by account 1001, so messages seeded by others never
     * count. The expected counts 2 and then 3 therefore imply that this sender has no records at
     * the start.
     */
    private List<JsonObject> myReplies() {
        return server.records("room_chats").stream()
                .filter(c -> "8001".equals(c.get("chat_id").getAsString()) && "1001".equals(c.get("sender_id").getAsString()))
                .collect(Collectors.toList());
    }

    private JsonObject reply(String type) {
        // Returns the first of my replies with that type code. get() throws if none matches, which
        // fails the test. The assertions below pair "0" with content, "1" with img and "2" with
        // voice.
        return myReplies().stream().filter(r -> type.equals(r.get("type").getAsString())).findFirst().get();
    }

    /** Holds a finger on the talk bar for that long (the recorder times by the wall clock), then lifts it. */
    private void hold(View v, long millis) {
        // Both touch events are stamped from the uptime clock, and the UP event is stamped now +
        // millis so its time matches the hold. The hold itself is waited out on the wall clock.
        // Example: millis 2200 waits until 2200 ms have passed, with a 7200 ms timeout.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        long end = System.currentTimeMillis() + millis;
        app.await(() -> System.currentTimeMillis() >= end, millis + 5000);
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, 5, 5, 0));
        // A short idle so the release is handled before the caller's next step.
        app.idle(10);
    }

    @Test
    public void replyWithTextPictureAndVoiceThenMarkAnswered() {
        MeSteps.me(app);
        assertTrue(MeSteps.tap(app, R.id.show_chatroom) instanceof MyChatRoomActivity);
        Activity thread = MeSteps.row(app, R.id.lv_weekdoc, "请问胚胎移植后需要一直卧床吗？");
        assertTrue(thread instanceof ChatRoomQaDetailActivity);
        assertTrue(app.await(() -> app.describe().contains("请问胚胎移植后需要一直卧床吗？"), 5000));

        app.click("回复");
        Dialog reply = app.dialog();
        ((EditText) reply.findViewById(R.id.tweet_detail_foot_editer)).setText("移植后正常活动即可，不必卧床");
        reply.findViewById(R.id.tweet_detail_foot_image_layout).performClick();
        // The image area must finish opening before the add-picture button inside it is clicked.
        app.idle(200);
        reply.findViewById(R.id.addpci_btn).performClick();
        MeSteps.pickPicture(app);
        reply.findViewById(R.id.tweet_detail_foot_pubcomment).performClick();
        // Waiting for exactly two records means both the picture request and the text request have
        // landed.
        assertTrue(app.await(() -> myReplies().size() == 2, 5000));
        assertTrue(reply("1").get("img").getAsString().startsWith(server.url() + "/files/")); // two requests: picture, text
        assertEquals("移植后正常活动即可，不必卧床", reply("0").get("content").getAsString());
        assertTrue(app.await(() -> app.describe().contains("移植后正常活动即可，不必卧床"), 5000));

        app.click("回复");
        Dialog voice = app.dialog();
        voice.findViewById(R.id.tweet_detail_foot_voice_layout).performClick();
        hold(voice.findViewById(R.id.btn_talk_bar), 2200);
        // Clearing old toasts keeps the earlier reply's toast from being read as this send's
        // result.
        ShadowToast.reset();
        app.click("发送");
        assertEquals("回复成功", app.toast());
        assertEquals(3, myReplies().size());
        assertTrue(reply("2").get("voice").getAsString().startsWith(server.url() + "/files/"));

        // The reply dialog may still be open after the voice send. Dismissing it lets the mark
        // button on the detail screen be clicked.
        if (app.dialog() != null) app.dialog().dismiss();
        ShadowToast.reset();
        app.click("标记为已回答");
        assertEquals("操作成功", app.toast());
        // The question is the first record, and a mark of "1" records it as answered.
        assertEquals("1", server.records("room_questions").get(0).get("mark").getAsString());
        assertTrue(!app.front().findViewById(R.id.tv_reply_already).isShown());
    }
}
