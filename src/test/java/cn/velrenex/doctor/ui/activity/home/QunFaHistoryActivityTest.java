/*
 * Checks the mass-notice history: a notice the stub server already holds is listed with its
 * recipients and time. Tapping it reopens the notice screen filled with its content and patients,
 * so it can be sent again. openHistory logs in and walks 群发通知 and then 历史. It is called inside
 * each test rather than in setUp, so emptyHistorySaysNothingWasSentYet can empty group_sends
 * before the list loads.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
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

/** The mass-notice history, and sending one again to the same patients. */
@RunWith(RobolectricTestRunner.class)
public class QunFaHistoryActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
    }

    @After
    public void tearDown() {
        Chats.closeAll(app);
        server.stop();
    }

    private Activity openHistory() {
        ReferralSteps.logIn(app);
        ReferralSteps.open(app, "群发通知");
        return ReferralSteps.open(app, "历史");
    }

    @Test
    public void pastNoticeIsListedAndSentAgainToTheSamePatients() {
        assertTrue(openHistory() instanceof QunFaHistoryActivity);
        String content = "本周六上午门诊加开高血压专场，欢迎预约复诊";
        assertTrue(app.describe(), app.await(() -> app.describe().contains(content), 5000));
        assertTrue(app.describe().contains("张伟,陈军") && app.describe().contains("2023-11-10 09:00"));

        ReferralSteps.tapRow(app, content);
        Activity again = app.follow();
        assertTrue(again instanceof QunFaActivity);
        assertEquals(content, ((TextView) again.findViewById(R.id.result_info_content_text)).getText().toString());
        assertTrue(app.describe().contains("张伟,陈军"));
        // Tapping 添加 on a reopened notice leads somewhere other than the recipient list screen.
        app.click("添加"); // the recipients of a past notice stay as they were
        assertFalse(app.follow() instanceof QunFaListActivity);

        ShadowToast.reset();
        app.click("发送");
        assertEquals("成功", app.toast());
        List<JsonObject> sends = server.records("group_sends");
        // Two sends: the one the history came from and the one just made.
        assertEquals(2, sends.size());
        assertEquals(content, sends.get(1).get("content").getAsString());
        assertEquals("张伟,陈军", sends.get(1).get("usernames").getAsString());
        // Counts every stored group message, including the ones the stub server started with.
        assertEquals(4, server.records("group_messages").size());
    }

    @Test
    public void emptyHistorySaysNothingWasSentYet() {
        // Emptying the table before the screen opens makes the history request answer with
        // nothing.
        server.records("group_sends").clear();
        openHistory();
        assertTrue(app.describe(), app.await(() -> app.describe().contains("您还没有群发过消息"), 5000));
    }
}
