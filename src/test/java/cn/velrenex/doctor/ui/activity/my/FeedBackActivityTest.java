package cn.velrenex.doctor.ui.activity.my;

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
import cn.velrenex.doctor.ui.fragment.my.MeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B3: feedback from the workbench, with a picture; empty fields are refused by the app. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        MeSteps.logIn(app);
        assertTrue(MeSteps.tap(app, R.id.ll_yizhu) instanceof FeedBackActivity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackWithAPictureIsSentAndTheScreenCloses() {
        app.type(R.id.activity_feedback_content, "随访提醒没有按时推送");
        app.type(R.id.activity_feedback_phone, "13800000001");
        app.front().findViewById(R.id.addpci_btn).performClick();
        MeSteps.pickPicture(app);
        app.click("提交");
        assertEquals("反馈已提交,感谢您的支持!", app.toast());
        List<JsonObject> sent = server.records("feedbacks");
        assertEquals(1, sent.size());
        assertEquals("随访提醒没有按时推送", sent.get(0).get("info").getAsString());
        assertEquals("13800000001", sent.get(0).get("contect").getAsString());
        String picture = sent.get(0).get("file").getAsJsonArray().get(0).getAsJsonObject().get("value").getAsString();
        assertTrue(picture, picture.startsWith(server.url() + "/files/"));
        assertTrue(app.top() instanceof cn.velrenex.doctor.ui.MainActivity);
    }

    @Test
    public void emptyTextOrContactIsRefusedWithoutAsking() {
        app.type(R.id.activity_feedback_phone, "13800000001");
        app.click("提交");
        assertEquals("反馈内容为空", ShadowToast.getTextOfLatestToast());
        app.type(R.id.activity_feedback_content, "  建议  ");
        app.type(R.id.activity_feedback_phone, " ");
        app.click("提交");
        assertEquals("联系方式为空", ShadowToast.getTextOfLatestToast());
        app.idle(300);
        assertTrue(server.records("feedbacks").isEmpty());
        assertTrue(server.requests().stream().noneMatch(r -> r.endsWith("user/feedback")));
    }
}
