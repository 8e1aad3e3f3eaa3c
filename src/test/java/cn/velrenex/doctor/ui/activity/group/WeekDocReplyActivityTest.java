/*
 * Walks a doctor through answering question 51 from the weekly Q&A. The path runs from the my list
 * to the question screen, with its unanswered and answered tabs, and on to the thread. A text
 * reply with a picture, and a voice reply recorded through the FakeMic shadow, are sent from the
 * reply dialog, and the stored topic_replies records are checked. Going back must move the
 * question from the open tab to the answered tab.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Answer this week's questions (text, picture, voice); an answered question moves to 已回答. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeMic.class)
public class WeekDocReplyActivityTest {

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
     * Returns all stored replies under question 51 in stored order. The seed already holds one, so
     * the new text answer is index 1 and the voice answer index 2.
     */
    private List<JsonObject> answers() {
        return Community.records(server, "topic_replies", "weekdoc_qa_id", "51");
    }

    @Test
    public void answerAQuestionWithTextPictureAndVoiceThenItIsAnswered() {
        WeekDocAcitivity week = (WeekDocAcitivity) Community.fromWorkbench(app, "每周医答");
        ListView my = Community.list(week.myFragment, R.id.lv_weekdoc);
        assertTrue(app.await(() -> Community.rows(my) == 1, 5000));
        Community.tap(app, my, 0);
        WeekDocReplyActivity questions = (WeekDocReplyActivity) app.follow();
        ListView open = Community.list(questions.unReplyFragment, R.id.lv_weekdoc);
        ListView done = Community.list(questions.replyFragment, R.id.lv_weekdoc);
        // Before anything is sent there is one open question and one answered question.
        assertTrue(app.await(() -> Community.rows(open) == 1 && Community.rows(done) == 1, 5000));

        Community.tap(app, open, 0);
        WeekDocQaDetailActivity thread = (WeekDocQaDetailActivity) app.follow();
        assertTrue(app.await(() -> app.describe().contains("我血压150/95"), 5000));
        Community.tap(app, R.id.tv_reply);
        Dialog reply = app.dialog();
        ((EditText) reply.findViewById(R.id.tweet_detail_foot_editer)).setText("建议加用一种利尿剂，两周后复查");
        // Switches the dialog to its picture panel; the 200 ms idle lets it settle before the
        // picture is added.
        reply.findViewById(R.id.tweet_detail_foot_image_layout).performClick();
        app.idle(200);
        Community.addPicture(app, thread, reply.findViewById(R.id.addpic_layout), Community.picture("bp.png"));
        assertEquals("回复成功", Community.toastOf(app, () -> reply.findViewById(R.id.tweet_detail_foot_pubcomment).performClick()));
        // The toast only confirms the send; the count of 2 shows that exactly one record was
        // added.
        assertEquals(2, answers().size());

        Community.tap(app, R.id.tv_reply);
        Dialog voiceReply = app.dialog();
        voiceReply.findViewById(R.id.tweet_detail_foot_voice_layout).performClick();
        // Holds the talk button down for 2200 ms, with the FakeMic shadow standing in for the
        // microphone, before sending.
        Community.hold(app, voiceReply.findViewById(R.id.btn_talk_bar), 2200);
        app.click("发送");
        // The voice reply arrives after the click, so both the stored count and the thread's three
        // rows are polled.
        assertTrue(app.await(() -> answers().size() == 3, 5000));
        assertTrue(app.await(() -> Community.rows((ListView) thread.findViewById(R.id.lv_weekdocqa)) == 3, 5000));

        JsonObject text = answers().get(1), voice = answers().get(2);
        assertEquals("建议加用一种利尿剂，两周后复查", text.get("content").getAsString());
        assertTrue(text.get("imgs").getAsString().contains("/files/"));
        // The text answer carries reply_id 201 and author_type doctor; the files of both replies
        // point under /files/.
        assertEquals("201", text.get("reply_id").getAsString());
        assertEquals("doctor", text.get("author_type").getAsString());
        assertTrue(voice.get("voice").getAsString().contains("/files/"));

        thread.finish();
        app.back();
        // Back on the question screen, question 51 has left the open tab and the answered tab now
        // holds two.
        assertTrue(app.await(() -> Community.rows(open) == 0 && Community.rows(done) == 2, 5000));
    }
}
