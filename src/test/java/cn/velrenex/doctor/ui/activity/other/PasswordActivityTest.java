/*
 * Reaches the password screen the way a user does: log in, open the 个人 tab, then settings, then
 * 修改密码. The tests check which inputs reach the stub server. change() fills the three fields,
 * clears earlier toasts and waits up to 5000 ms for a new one, so each call returns only the toast
 * its own tap produced. The stored password is read from the first "doctors" record, which the
 * assertions treat as the logged-in doctor starting from "doctor123".
 */
package cn.velrenex.doctor.ui.activity.other;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.my.SettingActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Change the password from the settings of the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    private Activity screen;

    @Before
    public void openFromSettings() {
        server = AppDriver.server();
        AppDriver.rearmClicks();
        app.logIn();
        app.click("个人");
        app.click("设置");
        assertTrue(app.follow() instanceof SettingActivity);
        app.click("修改密码");
        // The password screen is kept so later checks can see whether it is finishing.
        screen = app.follow();
        assertTrue(screen instanceof PasswordActivity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String change(String old, String password, String again) {
        app.type(R.id.et_previous_password, old);
        app.type(R.id.et_new_password, password);
        app.type(R.id.et_confirm_new_password, again);
        // Without this reset, a toast left from an earlier change() call would satisfy the wait at
        // once and be returned instead.
        ShadowToast.reset();
        app.click("确定");
        app.await(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    private String storedPassword() {
        return server.records("doctors").get(0).get("password").getAsString();
    }

    @Test
    public void newPasswordIsStoredByTheStandIn() {
        assertEquals("修改成功", change("doctor123", "newpass88", "newpass88"));
        assertEquals("newpass88", storedPassword());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongOldPasswordIsRefusedByTheStandInAndAMismatchByTheApp() {
        // the screen shows its own failure text for the stand-in's refusal
        assertEquals("加载失败，请稍后重试", change("wrong-password", "newpass88", "newpass88"));
        // The refused change leaves the stored password as it was.
        assertEquals("doctor123", storedPassword());
        // This is the request count after the refused change. The two refusals below must leave it
        // unchanged.
        int asked = server.requests().size();

        // A mismatch ("newpass89") and then an empty old password are both rejected on the screen
        // itself.
        assertEquals("两次密码不一致，请重新输入", change("doctor123", "newpass88", "newpass89"));
        assertEquals("原密码不能为空", change("", "newpass88", "newpass88"));
        // A 300 ms idle gives any stray request time to arrive before the counts are compared.
        app.idle(300);
        assertEquals(asked, server.requests().size());
        // No change succeeded, so the screen stays open.
        assertFalse(screen.isFinishing());
    }
}
