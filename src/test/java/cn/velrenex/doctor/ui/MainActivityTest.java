/*
 * Covers the start flow and the main screen's tabs after a real login through LoginActivity. The
 * setup stores isFirstApp as 1, signs in with the doctor's credentials and waits for the success
 * toast, so every test begins with a stored login. One test restarts the app twice to show that
 * the second start shows the ad cached by the first. The other switches tabs, reads the profile
 * counts, publishes a post and sees the post count rise.
 */
package cn.velrenex.doctor.ui;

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
import cn.velrenex.doctor.ui.activity.group.Community;
import cn.velrenex.doctor.ui.activity.other.AdActivity;
import cn.velrenex.doctor.ui.activity.other.LoginActivity;
import cn.velrenex.doctor.ui.fragment.my.MeSteps;
import cn.velrenex.doctor.util.preference.PreferenceUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Start with a stored login, the main screen's two tabs, and the "me" tab's profile. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        server = AppDriver.server();
        // This preference is written before LoginActivity opens, so the screens read it from their
        // first start.
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "isFirstApp", 1);
        app.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        app.front().findViewById(R.id.iv_btn).performClick();
        app.type(R.id.login_editText_userName, "13800000001");
        app.type(R.id.login_editText_userpwd, "doctor123");
        app.front().findViewById(R.id.btn_login).performClick();
        // The success toast marks that the login has been stored; both tests then rely on it.
        assertEquals("登录成功", app.toast());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void storedLoginStartsOnTheMainScreenThenOnTheCachedAd() {
        app.launch();
        // Idling 1100 ms lets the start screen move on before follow picks up the next activity.
        app.idle(1100);
        assertTrue(app.follow() instanceof MainActivity);

        // The first start fetches the ad and stores its path; the relaunch is only meaningful once
        // ad_path is non-empty.
        assertTrue(app.await(() -> !PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "ad_path", "").isEmpty(), 5000));
        app.launch(); // the ad fetched by the last start is now cached
        // follow is re-run on each poll until the started activity is the ad screen, because the
        // start may pass through other screens first.
        app.await(() -> app.follow() instanceof AdActivity, 5000);
        assertTrue(app.top() instanceof AdActivity);
    }

    @Test
    public void tabsSwitchAndMeShowsTheDoctor() {
        Activity main = app.follow();
        assertTrue(main instanceof MainActivity);
        // The patient list loads from the server, so the text is waited for before the assertion
        // repeats the check with the screen dump.
        app.await(() -> app.describe().contains("我的患者"), 5000);
        assertTrue(app.describe(), app.describe().contains("我的患者"));

        app.click("个人");
        assertTrue(app.describe().contains("王明"));
        // counted by the stand-in from its records: he follows 赵强, has no fans and no posts yet
        assertTrue(app.await(() -> MeSteps.count(app, R.id.guanzhu_count).equals("1"), 5000));
        assertEquals("0", MeSteps.count(app, R.id.fans_count));
        assertEquals("0", MeSteps.count(app, R.id.huati_count));

        app.click("工作台"); // a new post in the academic circle
        app.click("学术讨论圈");
        app.follow();
        app.click("发帖");
        app.follow();
        app.type(R.id.article_title, "心衰患者利尿剂调整");
        app.type(R.id.article_content_edittext, "分享一个心衰患者利尿剂剂量调整的病例。");
        assertEquals("发表成功", Community.toastOf(app, () -> Community.tap(app, R.id.tv_publish)));
        // back returns the publishing screen's predecessor, the circle, whose own back press
        // closes it too.
        app.back().onBackPressed();
        app.back();
        app.click("个人");
        // The post count goes from 0 to 1, proving that the profile re-reads counts after the new
        // topic.
        assertTrue(app.await(() -> MeSteps.count(app, R.id.huati_count).equals("1"), 5000));
    }
}
