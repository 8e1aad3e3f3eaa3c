/*
 * Exercises the weekly Q&A screen reached from the workbench, against a fresh stub server per
 * test. Lists are read from the all and my fragments and polled with app.await, because they fill
 * after the screen opens. notYetAWeekDoctor rewrites the seeded topics before the screen opens so
 * that the enrolment prompt appears. The enrolment tests then check what the server stored, or
 * that no enrol request was made. The last test seeds a voice answer and inspects a reused list
 * row directly through the adapter.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Weekly Q&A from the workbench: all and my topics, the red dot, enrolling with a phone number. */
@RunWith(RobolectricTestRunner.class)
public class WeekDocAcitivityTest {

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

    /** The seeded doctor is not this week's doctor of any topic yet. */
    private void notYetAWeekDoctor() {
        // Moves every topic whose week doctor is 1001 to 1004 by editing the server's records in
        // place; topics without week_doc_id are skipped. Callers run it before clicking the
        // workbench tile.
        for (JsonObject t : server.records("topics")) {
            if (t.has("week_doc_id") && t.get("week_doc_id").getAsString().equals("1001")) t.addProperty("week_doc_id", "1004");
        }
    }

    @Test
    public void allAndMyTopicsOpenTheirScreensAndTheDotShowsUnansweredQuestions() {
        WeekDocAcitivity week = (WeekDocAcitivity) Community.fromWorkbench(app, "每周医答");
        ListView all = Community.list(week.allFragment, R.id.lv_weekdoc);
        ListView my = Community.list(week.myFragment, R.id.lv_weekdoc);
        // The seed gives two topics in the all list and one in the my list; the red dot is awaited
        // separately.
        assertTrue(app.await(() -> Community.rows(all) == 2 && Community.rows(my) == 1, 5000));
        assertTrue(app.await(() -> week.findViewById(R.id.weekdoc_diot).getVisibility() == View.VISIBLE, 5000));

        Community.tap(app, all, 0);
        TopicDetailActivity topic = (TopicDetailActivity) app.follow();
        assertTrue(app.await(() -> app.describe().contains("本周由赵强医生解答心律失常相关问题"), 5000));
        // Finishing the topic screen and going back returns to the week screen, whose my list is
        // tapped next.
        topic.finish();
        app.back();
        Community.tap(app, my, 0);
        assertTrue(app.follow() instanceof WeekDocReplyActivity);
        assertTrue(app.await(() -> app.describe().contains("我血压150/95"), 5000));
    }

    @Test
    public void aDoctorWithoutTopicsEnrollsWithAPhoneNumber() {
        notYetAWeekDoctor();
        Community.fromWorkbench(app, "每周医答");
        assertTrue(app.await(() -> app.describe().contains("您还没有参加每周医答，点我报名参加~"), 5000));
        app.click("您还没有参加每周医答，点我报名参加~");
        app.type(R.id.edit_text, "13912345678");
        // The toast text comes from the server's reply. The stored enrollment ties user 1001 to
        // the typed number with type weekdoc.
        assertEquals("成功", Community.toastOf(app, () -> app.click("确定")));
        List<JsonObject> enrolled = Community.records(server, "enrollments", "user_id", "1001");
        assertEquals(1, enrolled.size());
        assertEquals("13912345678", enrolled.get(0).get("mobile").getAsString());
        assertEquals("weekdoc", enrolled.get(0).get("type").getAsString());
    }

    @Test
    public void aBlankPhoneNumberIsRefusedWithoutAsking() {
        notYetAWeekDoctor();
        Community.fromWorkbench(app, "每周医答");
        assertTrue(app.await(() -> app.describe().contains("点我报名参加"), 5000));
        app.click("您还没有参加每周医答，点我报名参加~");
        app.type(R.id.edit_text, "   ");
        // Toasts are cleared first so that a leftover toast cannot satisfy the check.
        ShadowToast.reset();
        app.click("确定");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The 500 ms wait gives a request time to show in the server's log if one were sent; none
        // to weekdoc/enroll may appear.
        app.idle(500);
        assertFalse(server.requests().toString().contains("weekdoc/enroll"));
    }

    /** In a thread, a voice answer's row (even one reused from a text row) shows no answer text. */
    @Test
    public void aVoiceAnswerInTheThreadShowsNoText() {
        JsonObject voice = new JsonObject(); // the doctor's voice answer to question 52, after a text answer
        voice.addProperty("weekdoc_qa_id", "52");
        voice.addProperty("author_type", "doctor");
        voice.addProperty("voice", server.url() + "/files/a.amr");
        voice.addProperty("voice_length", 5);
        // Added to topic_replies before the screen opens, so the thread fetched later includes it.
        server.records("topic_replies").add(voice);
        WeekDocAcitivity week = (WeekDocAcitivity) Community.fromWorkbench(app, "每周医答");
        ListView my = Community.list(week.myFragment, R.id.lv_weekdoc);
        assertTrue(app.await(() -> Community.rows(my) == 1, 5000));
        Community.tap(app, my, 0);
        WeekDocReplyActivity questions = (WeekDocReplyActivity) app.follow();
        ListView done = Community.list(questions.replyFragment, R.id.lv_weekdoc);
        assertTrue(app.await(() -> Community.rows(done) == 1, 5000));
        Community.tap(app, done, 0);
        ListView thread = (ListView) app.follow().findViewById(R.id.lv_weekdocqa);
        // The thread shows three rows, and the voice answer is the third, at position 2.
        assertTrue(app.await(() -> Community.rows(thread) == 3, 5000));
        // Passing child 1 as convertView makes the adapter rebind the text answer's view for the
        // voice answer, which is the reuse case under test.
        View voiceRow = thread.getAdapter().getView(2, thread.getChildAt(1), thread); // the text answer's row, reused
        // Walks from the content TextView up to the row root. The test passes as soon as that
        // view, or any ancestor below the row, is not visible, so hiding a wrapping layout also
        // counts.
        for (View v = voiceRow.findViewById(R.id.tv_content); v != voiceRow; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) return;
        }
        // Reached only when every view on that path is VISIBLE; the message carries the text that
        // would show.
        throw new AssertionError("the voice answer shows: " + ((TextView) voiceRow.findViewById(R.id.tv_content)).getText());
    }
}
