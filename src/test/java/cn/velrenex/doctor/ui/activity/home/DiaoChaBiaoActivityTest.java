/*
 * Tests the doctor's surveys, opened from the 调查表 tile or from a chat's attachment panel. The tile
 * path lists only this doctor's surveys; tapping one reveals 预览, 群发 and 删除. Each action is
 * followed into its screen or checked against the stub server's surveys records. The chat path
 * hides mass-sending. The preview's 立即发送 closes the preview and the list, and the list's result is
 * handed to the chat by hand; the new message then carries the fill-in page of the survey.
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

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.h5.DiaoChaBiaoWebActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My surveys from the workbench tile: preview, mass-send, delete; and a survey previewed in a chat and sent from there. */
@RunWith(RobolectricTestRunner.class)
public class DiaoChaBiaoActivityTest {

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

    /** Logs in, opens the 调查表 tile and waits for the doctor's surveys. */
    static Activity mySurveys(AppDriver app) {
        Chats.logIn(app);
        Activity surveys = ReferralSteps.open(app, "调查表");
        assertTrue(surveys instanceof DiaoChaBiaoActivity);
        assertTrue(app.describe(), app.await(() -> app.describe().contains("冠心病术后随访表"), 5000));
        return surveys;
    }

    private boolean onServer(String surveyId) {
        // A linear scan of the server's surveys, compared by the surveyid string.
        for (JsonObject s : server.records("surveys")) if (surveyId.equals(s.get("surveyid").getAsString())) return true;
        return false;
    }

    @Test
    public void mySurveysArePreviewedMassSentAndDeleted() {
        Activity surveys = mySurveys(app);
        assertTrue(app.describe().contains("高血压随访调查表"));
        assertFalse(app.describe().contains("产后随访调查表")); // another doctor's
        assertFalse(app.describe().contains("预览")); // the actions show once a survey is tapped

        ReferralSteps.tapRow(app, "冠心病术后随访表");
        app.click("预览");
        Activity preview = app.follow();
        assertTrue(preview instanceof DiaoChaBiaoWebActivity);
        // The preview loads the survey's file from the stub server into the shoushu_web view.
        assertEquals(server.url() + "/files/survey2.html", app.loadedUrl(R.id.shoushu_web));
        assertTrue(AppDriver.page(server.url() + "/files/survey2.html").contains("是否按时服用抗血小板药物"));
        assertTrue(app.describe().contains("调查表详情"));
        preview.finish();
        app.back();
        assertTrue(app.await(() -> app.dialog() == null, 5000)); // the list reloads on coming back

        app.click("群发");
        Activity notice = app.follow();
        assertTrue(notice instanceof QunFaActivity);
        assertTrue(app.describe().contains("冠心病术后随访表"));
        notice.finish();
        app.back();
        assertTrue(app.await(() -> app.dialog() == null, 5000)); // the list reloads on coming back

        ShadowToast.reset();
        // Deletes the survey tapped earlier, which is survey 2, and not the other one.
        app.click("删除");
        assertTrue(app.await(() -> ShadowToast.getLatestToast() != null, 5000));
        // This toast uses its own layout, so the text is read from its toast_title view rather
        // than through app.toast().
        assertEquals("成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_title)).getText().toString());
        assertTrue(app.await(() -> !app.describe().contains("冠心病术后随访表"), 5000));
        assertFalse(onServer("2"));
        assertTrue(onServer("1") && app.describe().contains("高血压随访调查表"));
        // The deletion reloads the list in place without opening a new screen.
        assertTrue(surveys == app.top());
    }

    @Test
    public void surveyPreviewedFromAChatIsSentFromThePreview() {
        Chats.logIn(app);
        ChatTabActivity chat = Chats.fromPatientList(app, "5001");
        // The wait's result is ignored; the three history messages are counted later, when a
        // fourth is expected.
        app.await(() -> Chats.texts(chat).size() == 3, 5000);
        // add_show opens the chat's attachment panel, which holds the 调查表 entry.
        Chats.chat(chat).getView().findViewById(R.id.add_show).performClick();
        app.click("调查表");
        Activity surveys = app.follow();
        assertTrue(app.await(() -> app.describe().contains("冠心病术后随访表"), 5000));
        assertFalse(app.describe().contains("群发")); // from a chat a survey is sent, not mass-sent
        ReferralSteps.tapRow(app, "冠心病术后随访表");
        app.click("预览");
        app.follow();
        assertEquals(server.url() + "/files/survey2.html", app.loadedUrl(R.id.shoushu_web));
        app.click("立即发送"); // closes the preview and the list, handing the survey to the chat
        assertTrue(surveys.isFinishing());
        // Robolectric does not deliver activity results by itself, so the finished list's result
        // code and data are passed to the chat here.
        shadowOf(chat).receiveResult(surveys.getIntent(), shadowOf(surveys).getResultCode(), shadowOf(surveys).getResultIntent());
        app.back();

        // Three history messages plus the sent survey; its questionnaire link is the fill-in page
        // rather than the preview page.
        assertTrue(app.await(() -> Chats.shown(chat).size() == 4, 5000));
        assertEquals(server.url() + "/files/survey2-fill.html", Chats.shown(chat).get(3).getQuestionnaire());
    }
}
