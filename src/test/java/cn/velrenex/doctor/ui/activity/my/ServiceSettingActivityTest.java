/*
 * Checks the consult and follow-up service settings: each choice made in ConsultQusChoseActivity
 * is saved to the server's service config and shown again on the settings screens. The second test
 * checks the limits on a custom consult fee for a given title. Every choice goes through the same
 * steps: open the chooser, tap a row or type an amount, then chosen() waits for the chooser to
 * close and goes back. Values are checked both on screen and in the first service_configs record.
 */
package cn.velrenex.doctor.ui.activity.my;

import com.google.gson.JsonObject;
import com.zcw.togglebutton.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.fragment.my.MeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Consult and follow-up service settings, saved and shown again; the app's caps on a custom fee. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSettingActivityTest {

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

    private JsonObject config() {
        // The doctor's settings are the first and only record the tests read.
        return server.records("service_configs").get(0);
    }

    private void openServiceSettings() {
        MeSteps.me(app);
        app.click("服务设置");
        assertTrue(app.follow() instanceof ServiceSettingActivity);
        // The settings screen waits for the initial fee of 20, which the second test also relies
        // on.
        assertTrue(app.describe(), app.await(() -> app.describe().contains("20元/次"), 5000));
    }

    /** Waits for the chooser to save and close, and returns to the screen that opened it. */
    private void chosen() {
        // The chooser closes itself after saving, so the wait ends only when it is no longer on
        // top.
        assertTrue(app.describe(), app.await(() -> !(app.top() instanceof ConsultQusChoseActivity), 5000));
        if (app.dialog() != null) app.dialog().dismiss(); // Android drops the window a closed screen leaves behind
        app.back();
    }

    /** In the chooser's dialog for 自定义: the typed amount. */
    private void customAmount(String amount) {
        // Types into the custom-fee dialog and confirms; the amount is checked when 确定 is tapped.
        app.type(R.id.edit_text, amount);
        app.click("确定");
    }

    @Test
    public void consultAndFollowUpSettingsAreSavedAndShownAgain() {
        openServiceSettings();
        app.click("咨询设置");
        assertTrue(app.follow() instanceof ConsultSettingActivity);
        assertTrue(app.await(() -> app.describe().contains("24h/次"), 5000));
        app.click("咨询时限");
        assertTrue(app.follow() instanceof ConsultQusChoseActivity);
        MeSteps.row(app, R.id.chose_list, "48h/次");
        chosen();
        assertTrue(app.describe(), app.await(() -> app.describe().contains("48h/次"), 5000));
        app.click("提问数量");
        assertTrue(app.follow() instanceof ConsultQusChoseActivity);
        MeSteps.row(app, R.id.chose_list, "5个/次");
        chosen();
        assertTrue(app.describe(), app.await(() -> app.describe().contains("5个/次"), 5000));
        app.click("咨询资费");
        app.follow();
        MeSteps.row(app, R.id.chose_list, "自定义");
        // The custom dialog opens filled with 150 before anything is typed.
        assertEquals("150", ((android.widget.TextView) app.front().findViewById(R.id.edit_text)).getText().toString());
        customAmount("260");
        chosen();
        assertTrue(app.await(() -> app.describe().contains("260元/次"), 5000));
        ((ToggleButton) app.front().findViewById(R.id.service_toggbutton)).performClick(); // recommend me
        assertEquals("设置成功", app.toast());
        // Switching the toggle saves at once, with is_recomm set to "2".
        assertEquals("2", config().get("is_recomm").getAsString());
        app.top().finish();
        app.back();
        assertTrue(app.await(() -> app.describe().contains("260元/次"), 5000)); // the list shows the new fee

        app.click("随诊设置");
        assertTrue(app.follow() instanceof SuizhenSettingActivity);
        assertTrue(app.await(() -> app.describe().contains("无限制"), 5000));
        app.click("咨询数量");
        app.follow();
        MeSteps.row(app, R.id.chose_list, "20次/天");
        chosen();
        assertTrue(app.await(() -> app.describe().contains("20次/天"), 5000));
        // The saved values are plain numbers: "48h/次" is stored as 48, "5个/次" as 5 and "20次/天" as
        // 20.
        assertEquals("20", config().get("follow_day_count").getAsString());
        assertEquals("260", config().get("qa_money").getAsString());
        assertEquals("48", config().get("qa_time_limit").getAsString());
        assertEquals("5", config().get("qa_count").getAsString());
    }

    @Test
    public void aCustomFeeMustBeAWholeNumberWithinTheCapOfTheDoctorsTitle() {
        // The title is set before the screens open, so that the title's cap applies to this
        // doctor.
        config().addProperty("doct_pro", "主治医师");
        openServiceSettings();
        app.click("咨询设置");
        app.follow();
        assertTrue(app.await(() -> app.describe().contains("24h/次"), 5000));
        app.click("咨询资费");
        app.follow();
        MeSteps.row(app, R.id.chose_list, "自定义");
        // 81 is refused for this title, 12.5 is refused as not a whole number, and a blank is
        // refused as empty.
        customAmount("81");
        assertEquals("最高不能大于80元", ShadowToast.getTextOfLatestToast());
        customAmount("12.5");
        assertEquals("必须输入一个整数金额", ShadowToast.getTextOfLatestToast());
        customAmount(" ");
        assertEquals("请输入自定义内容", ShadowToast.getTextOfLatestToast());
        app.idle(300);
        // After the refusals and a pause, the saved fee is still the original 20.
        assertEquals("20", config().get("qa_money").getAsString());
        // 80, exactly the cap, is accepted, so the limit is inclusive.
        customAmount("80");
        assertTrue(app.await(() -> "80".equals(config().get("qa_money").getAsString()), 5000));
    }
}
