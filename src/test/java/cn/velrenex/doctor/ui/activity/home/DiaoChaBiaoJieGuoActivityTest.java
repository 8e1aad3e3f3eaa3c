/*
 * Drives the survey-result screen against a stub server. Each test reaches the results list of a
 * named survey from the doctor's survey list, then checks what the list shows and where a tapped
 * result leads. A fresh stub server is taken before each test and stopped after it, with any open
 * chats closed first, so no test sees another test's server state.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;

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
import static org.junit.Assert.assertTrue;

/** The filled-in results of a survey; a result opens, and from it the chat with the patient who filled it in. */
@RunWith(RobolectricTestRunner.class)
public class DiaoChaBiaoJieGuoActivityTest {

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

    /**
     * Goes from the survey list to the named survey's row and opens its results action. The
     * returned activity is whatever that action started, so callers check its type themselves.
     */
    private Activity results(String survey) {
        DiaoChaBiaoActivityTest.mySurveys(app);
        ReferralSteps.tapRow(app, survey);
        return ReferralSteps.open(app, "结果");
    }

    @Test
    public void resultsAreListedAndOneLeadsToTheChatWithItsPatient() {
        assertTrue(results("高血压随访调查表") instanceof DiaoChaBiaoJieGuoActivity);
        assertTrue(app.describe(), app.await(() -> app.describe().contains("张伟"), 5000));
        String shown = app.describe();
        assertTrue(shown, shown.contains("58岁") && shown.contains("2023-11-12 08:30") && shown.contains("陈军"));
        // Checks the order by text position in the screen dump. Each newer result must appear
        // above the older one, so this fails if the list were sorted oldest first.
        assertTrue(shown.indexOf("赵敏") < shown.indexOf("陈军") && shown.indexOf("陈军") < shown.indexOf("张伟")); // newest first

        ReferralSteps.tapRow(app, "张伟");
        Activity answer = app.follow();
        assertTrue(answer instanceof DiaoChaBiaoWebActivity);
        assertEquals(server.url() + "/files/answer1.html", app.loadedUrl(R.id.shoushu_web));
        assertTrue(app.describe().contains("填写结果"));
        app.click("去交流");
        Activity chat = app.follow();
        assertTrue(chat instanceof ChatTabActivity);
        assertTrue(app.await(() -> Chats.texts(chat).contains("医生您好，血压还是偏高"), 5000)); // 张伟's chat
    }

    @Test
    public void resultOfSomeoneWhoIsNotMyPatientHasNoChat() {
        results("高血压随访调查表");
        assertTrue(app.await(() -> app.describe().contains("赵敏"), 5000));
        ReferralSteps.tapRow(app, "赵敏");
        Activity answer = app.follow();
        // Called only to wait for the page load, so the chat button acts on a loaded page. The URL
        // itself is not checked here.
        app.loadedUrl(R.id.shoushu_web);
        ShadowToast.reset();
        app.click("去交流");
        assertEquals("未找到该患者", ShadowToast.getTextOfLatestToast());
        // No new screen starts after the refusal: the next followed activity is still the answer
        // page.
        assertTrue(app.follow() == answer);
    }

    @Test
    public void surveyNeverSentHasNoResults() {
        results("冠心病术后随访表");
        assertTrue(app.describe(), app.await(() -> app.describe().contains("您还没有发放过该调查表"), 5000));
    }
}
