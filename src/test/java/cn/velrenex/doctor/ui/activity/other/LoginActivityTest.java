/*
 * Opens the login screen directly and accepts the terms in setUp. login() then types an account
 * and password and taps the button. The account already on the server must be stored and reach the
 * main screen. An unverified account must open verification, a wrong password must show the
 * server's refusal and stay on login, and short input must be refused with no request sent.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        // Opened directly, so no launch screen runs before the login screen.
        app.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        app.front().findViewById(R.id.iv_btn).performClick(); // agree to the terms
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String user, String password) {
        app.type(R.id.login_editText_userName, user);
        app.type(R.id.login_editText_userpwd, password);
        // Clears old toasts so each test reads only the result of this login.
        ShadowToast.reset();
        app.front().findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void seededAccountIsStoredAndOpensTheMainScreen() {
        login("13800000001", "doctor123");
        assertEquals("登录成功", app.toast());
        // A non-empty token and the stored username show that the login was saved.
        assertFalse(PreferenceUtilsUserInfo.getString(RuntimeEnvironment.getApplication(), "access_token", "").isEmpty());
        assertEquals("13800000001", PreferenceUtilsUserInfo.getString(RuntimeEnvironment.getApplication(), "username", ""));
        assertTrue(app.follow() instanceof MainActivity);
    }

    @Test
    public void unverifiedAccountOpensVerification() {
        login("13800000002", "doctor456");
        // This login's toast is read before the next screen is checked.
        app.toast();
        assertTrue(app.follow() instanceof AuthActivity);
    }

    @Test
    public void wrongPasswordShowsTheServersRefusalAndStays() {
        login("13800000001", "wrong-password");
        String refusal = app.toast();
        // Any non-empty text other than the success message counts, since the refusal text comes
        // from the server.
        assertFalse(refusal.isEmpty());
        assertFalse(refusal.equals("登录成功"));
        assertTrue(app.follow() instanceof LoginActivity);
    }

    @Test
    public void shortInputIsRefusedWithoutAsking() {
        // A four-digit account is refused by the app itself.
        login("1380", "doctor123");
        assertEquals("请输入正确的账户和密码", ShadowToast.getTextOfLatestToast());
        app.idle(500);
        // After 500 ms idle the server has recorded no request, so the refusal happened without
        // asking it.
        assertTrue(server.requests().isEmpty());
    }
}
