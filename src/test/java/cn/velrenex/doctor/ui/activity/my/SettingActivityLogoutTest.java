/*
 * Logs in and waits for the patient sync and the push alias. It then logs out from the settings
 * screen. The logout must finish the main screen, blank the stored token, username and password,
 * empty the local patient list and clear the alias. A fresh launch after that must land on the
 * login screen.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.content.Context;

import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.ui.activity.other.LoginActivity;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log out from the settings of the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityLogoutTest {

    /**
     * The application context; it reads the stored preferences and the local patient list.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        AppDriver.rearmClicks();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logOutClearsTheAccountAndTheNextStartShowsLogin() {
        Activity main = app.logIn();
        // Waiting for the sync first means the emptiness check after logout proves a clear, rather
        // than passing because nothing was ever stored.
        assertTrue("patients synced", app.await(() -> !ChatUtil.searchAllList(context).isEmpty(), 5000));
        assertTrue(PushManager.getInstance().getAlias() != null);
        app.click("个人");
        app.click("设置");
        assertTrue(app.follow() instanceof SettingActivity);

        app.click("退出");
        app.click("确定");
        assertTrue(app.follow() instanceof LoginActivity);
        assertTrue(main.isFinishing());
        // The default is "x", so an empty result means the key now holds "" rather than having
        // been removed.
        assertEquals("", PreferenceUtilsUserInfo.getString(context, "access_token", "x"));
        assertEquals("", PreferenceUtilsUserInfo.getString(context, "username", "x"));
        assertEquals("", PreferenceUtilsUserInfo.getString(context, "password", "x"));
        assertTrue(ChatUtil.searchAllList(context).isEmpty());
        assertNull(PushManager.getInstance().getAlias());

        // After the launch screen's 1100 ms, no token remains, so the app opens the login screen
        // instead of the main one.
        app.launch();
        app.idle(1100);
        assertTrue(app.follow() instanceof LoginActivity);
    }
}
