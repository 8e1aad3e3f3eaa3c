/*
 * Covers the logged-in doctor's referral overview: one tab of referrals they sent and one of
 * referrals sent to them, each row opening a detail screen. For a received referral, the detail
 * screen offers buttons guarded by a confirm dialog. These change the record's state on the stub
 * server, which the tests read back through referral. setUp leaves the sent tab loaded and showing
 * 张伟.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sent and received referrals; the receiver accepts or declines one. */
@RunWith(RobolectricTestRunner.class)
public class ReferralMyTabAcitivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    private Activity tabs;

    @Before
    public void setUp() {
        server = AppDriver.server();
        ReferralSteps.logIn(app);
        ReferralSteps.open(app, "转诊平台");
        tabs = ReferralSteps.open(app, "我的转诊");
        assertTrue(tabs instanceof ReferralMyTabAcitivity);
        app.await(() -> app.describe().contains("张伟"), 5000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject referral(int orderId) {
        // Finds the stored referral by order_id and fails the test if it has been removed.
        for (JsonObject r : server.records("referrals")) if (r.get("order_id").getAsInt() == orderId) return r;
        throw new AssertionError("no referral " + orderId);
    }

    /** Opens the received referral of 吴桂英 from the second tab. */
    private Activity openReceived() {
        app.click("转给我的患者");
        app.await(() -> app.describe().contains("吴桂英"), 5000);
        ReferralSteps.tapRow(app, "吴桂英");
        Activity show = app.follow();
        assertTrue(show instanceof ReferralShowAcitivity);
        app.await(() -> app.describe().contains("患者活动后胸闷反复发作"), 5000);
        return show;
    }

    private void confirm(String button) {
        // Every answer needs a confirm dialog; the wait requires two new requests (the save and
        // then the reload) and the dialog gone.
        int before = server.requests().size();
        app.click(button);
        app.click("确定");
        app.await(() -> server.requests().size() > before + 1 && app.dialog() == null, 5000); // save, then the reload
        app.idle(100);
    }

    @Test
    public void receiverAcceptsThenConfirmsAdmission() {
        assertTrue(app.describe().contains("已同意")); // sent: 张伟 to 周强
        Activity show = openReceived();
        assertTrue(app.describe().contains("赵磊"));
        assertTrue(app.describe().contains("2024-06-05上午"));

        confirm("同意");
        // Accepting sets state 1, and the screen then offers 已到院 and no longer offers the refusal.
        assertEquals(1, referral(1).get("state").getAsInt());
        assertTrue(app.describe(), app.describe().contains("已到院") && !app.describe().contains("拒绝"));
        confirm("已到院");
        // Confirming arrival sets state 3, and its button disappears.
        assertEquals(3, referral(1).get("state").getAsInt());
        assertFalse(app.describe().contains("已到院"));

        app.click("查看患者病历");
        assertTrue(app.follow() instanceof ReferralShowCaseHistoryAcitivity);
        // The case page for patient 2101 is loaded in the web view, and its text is fetched again
        // from the same URL to check the content.
        String url = app.loadedUrl(R.id.bingli_webview);
        assertTrue(url.endsWith("/bingli/2101/android"));
        assertTrue(AppDriver.page(url).contains("胸闷两月，活动后加重")); // the patient's case page, on the referral screen's host
        // Backs out of the case page and the detail screen to the received tab, which then lists
        // the referral as 已入院.
        app.top().finish();
        app.back();
        show.finish();
        app.back();
        assertTrue(app.await(() -> app.describe().contains("已入院"), 5000));
    }

    @Test
    public void receiverDeclines() {
        openReceived();
        confirm("拒绝");
        // Declining sets state 2 and leaves no accept button.
        assertEquals(2, referral(1).get("state").getAsInt());
        assertFalse(app.describe().contains("同意"));
    }

    @Test
    public void aRefusedAnswerIsShownAndTheChoiceStays() {
        openReceived();
        // Removing the record before the answer makes the server refuse with 记录不存在.
        server.records("referrals").remove(referral(1)); // withdrawn meanwhile
        ShadowToast.reset();
        app.click("同意");
        app.click("确定");
        assertEquals("记录不存在", app.toast());
        // After a refusal both buttons remain, so the doctor can still answer.
        assertTrue(app.describe().contains("同意") && app.describe().contains("拒绝"));
    }

    @Test
    public void aSentReferralOffersNoAnswer() {
        ReferralSteps.tapRow(app, "张伟");
        assertTrue(app.follow() instanceof ReferralShowAcitivity);
        app.await(() -> app.describe().contains("高血压多年"), 5000);
        assertTrue(app.describe().contains("周强"));
        // The detail of a referral the doctor sent shows the receiving doctor but offers no accept
        // or decline.
        assertFalse(app.describe().contains("同意"));
    }
}
