/*
 * Robolectric tests for the weekly Q&A topic screen, against a StubServer started fresh for each
 * test. `topic` opens the workbench entry, waits for the two topics of the "all" tab and taps one
 * by row. The logged-in user's own topic shows the reply bar and hides enrollment. That user
 * replies to the topic and then to a floor, and both records are read back. Another doctor's topic
 * shows enrollment instead: a mobile number is recorded and sharing fills in a title and a target
 * URL.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A weekly topic: its doctor replies (to the topic and to a floor), others enroll; sharing. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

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

    /** Opens a topic of 每周医答's 全部 tab (newest first: 22 赵强's, 21 mine). */
    private TopicDetailActivity topic(int row, String text) {
        WeekDocAcitivity week = (WeekDocAcitivity) Community.fromWorkbench(app, "每周医答");
        ListView all = Community.list(week.allFragment, R.id.lv_weekdoc);
        // Newest first: row 0 is topic 22 by another doctor, row 1 is topic 21 by the logged-in
        // user.
        assertTrue(app.await(() -> Community.rows(all) == 2, 5000));
        Community.tap(app, all, row);
        TopicDetailActivity topic = (TopicDetailActivity) app.follow();
        assertTrue(app.await(() -> app.describe().contains(text), 5000));
        return topic;
    }

    private List<JsonObject> replies() {
        // Records are returned in stored order, so new replies come after the count taken before
        // posting.
        return Community.records(server, "topic_replies", "user_id", "1001");
    }

    @Test
    public void theWeeksDoctorRepliesToTheTopicAndToAFloor() {
        TopicDetailActivity topic = topic(1, "本周由王明医生解答高血压用药相关问题");
        assertEquals(View.VISIBLE, topic.findViewById(R.id.ll_reply).getVisibility());
        assertEquals(View.GONE, topic.findViewById(R.id.ll_enroll).getVisibility());
        // Existing replies by user 1001 are counted first so the new records can be found at
        // before and before + 1.
        int before = replies().size();
        Community.tap(app, R.id.ll_reply);
        Dialog reply = app.dialog();
        ((EditText) reply.findViewById(R.id.tweet_detail_foot_editer)).setText("欢迎大家提问");
        assertEquals("回复成功", Community.toastOf(app, () -> reply.findViewById(R.id.tweet_detail_foot_pubcomment).performClick()));
        // A reply to the topic itself is stored with an empty reply_id.
        assertEquals("", replies().get(before).get("reply_id").getAsString());

        ListView floors = (ListView) topic.findViewById(R.id.lv_main);
        assertTrue(app.await(() -> Community.rows(floors) == 4, 5000));
        // The first floor's row view is built straight from the adapter, skipping headers, so its
        // reply button can be clicked.
        View floor = floors.getAdapter().getView(floors.getHeaderViewsCount(), null, floors); // 张伟's question, 201
        floor.findViewById(R.id.reply_floor_btn_layout).performClick();
        Dialog again = app.dialog();
        // The hint names the author of the floor being answered.
        assertEquals("回复:张伟", ((EditText) again.findViewById(R.id.tweet_detail_foot_editer)).getHint().toString());
        ((EditText) again.findViewById(R.id.tweet_detail_foot_editer)).setText("可以先监测一周血压");
        assertEquals("回复成功", Community.toastOf(app, () -> again.findViewById(R.id.tweet_detail_foot_pubcomment).performClick()));
        JsonObject toFloor = replies().get(before + 1);
        assertEquals("201", toFloor.get("reply_id").getAsString());
        // The floor reply carries the floor's id 201 as reply_id and the topic's question id 51.
        assertEquals("51", toFloor.get("weekdoc_qa_id").getAsString());
    }

    @Test
    public void anotherDoctorsTopicIsEnrolledInAndShared() {
        TopicDetailActivity topic = topic(0, "本周由赵强医生解答心律失常相关问题");
        // Enrollment is offered only on the other doctor's topic.
        assertEquals(View.VISIBLE, topic.findViewById(R.id.ll_enroll).getVisibility());
        Community.tap(app, R.id.ll_enroll);
        app.type(R.id.edit_text, "13912345678");
        assertEquals("成功", Community.toastOf(app, () -> app.click("确定")));
        // The confirmed number is stored as the mobile of an enrollment for user 1001.
        assertEquals("13912345678", Community.records(server, "enrollments", "user_id", "1001").get(0).get("mobile").getAsString());

        Community.tap(app, R.id.share_btn);
        ShareAction shared = Community.share(app, "朋友圈");
        assertEquals("每周医答：心律失常的日常管理", shared.getTitle());
        // The target URL is built from topic 22 with a fromapp query parameter.
        assertEquals("http://q.example/topic/22?fromapp=1", shared.getTargetUrl());
    }
}
