/*
 * Drives TopicReplyActivity under Robolectric against a stub server started fresh for each test.
 * It logs in, opens the reply screen for topic 31 with an empty reply id, and checks four things:
 * the refusal of an empty reply, the success toast, that the screen closes, and the stored record.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Replying to a patient's help request: text needed, the reply is stored under the topic and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class TopicReplyActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        // Each test gets its own stub server, stopped again in tearDown, so no test sees another's
        // replies.
        server = AppDriver.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aReplyNeedsTextAndIsStoredUnderTheHelpRequest() {
        app.logIn();
        Activity reply = app.open(new Intent(RuntimeEnvironment.getApplication(), TopicReplyActivity.class)
                .putExtra(TopicReplyActivity.TOPIC_ID, "31").putExtra(TopicReplyActivity.REPLY_ID, ""));
        // Clicking send with nothing typed only toasts; the next assertion checks that the screen
        // stays open.
        assertEquals("请输入回复内容或图片", Community.toastOf(app, () -> app.click("发送")));
        assertFalse(reply.isFinishing());

        app.type(R.id.et_content, "建议先做24小时动态心电图。");
        assertEquals("回复成功", Community.toastOf(app, () -> {
            app.click("发送");
            app.idle(300); // sent 200 ms after the progress dialog shows
        }));
        assertTrue(reply.isFinishing());
        // Exactly one stored reply carries this text, so the send was not repeated. The next line
        // checks that it is filed under topic 31, the id passed in the intent.
        assertEquals(1, Community.records(server, "topic_replies", "content", "建议先做24小时动态心电图。").size());
        assertEquals("31", Community.records(server, "topic_replies", "content", "建议先做24小时动态心电图。").get(0).get("topic_id").getAsString());
    }
}
