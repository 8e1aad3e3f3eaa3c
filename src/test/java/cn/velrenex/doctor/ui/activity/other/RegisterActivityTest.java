/*
 * Opens registration from the login screen after ticking the terms box, then runs the two-step
 * flow. The first step takes phone and password; the second step takes the texted code on
 * AuthCodeActivity. textedCode and sms are static so PasswordForgottenActivityTest can read codes
 * from the same "sms_codes" records. The tests check the server's "doctors" records and the user
 * preferences the app writes. They also check that inputs the app can judge alone are refused
 * without any request.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.DeclarationActivity;
import cn.velrenex.doctor.ui.activity.my.TermOfServiceActivity;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register from the login screen, with the code the stand-in texts. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void openRegister() {
        server = AppDriver.server();
        AppDriver.rearmClicks();
        app.open(new Intent(context, LoginActivity.class));
        app.front().findViewById(R.id.iv_btn).performClick(); // agree to the terms
        app.front().findViewById(R.id.btn_register).performClick();
        assertTrue(app.follow() instanceof RegisterActivity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void next(String phone, String password) {
        app.type(R.id.input_phone_number, phone);
        app.type(R.id.input_password, password);
        ShadowToast.reset();
        app.front().findViewById(R.id.btn_register).performClick();
        // A short idle lets the tap's effects run before the caller checks toasts or follows the
        // next screen.
        app.idle(10);
    }

    /** The newest code the stand-in texted to the phone, waiting for it. */
    static String textedCode(AppDriver app, StubServer server, String phone) {
        // This polls for up to 5000 ms until at least one record for this phone exists.
        app.await(() -> sms(server, phone) != null, 5000);
        return sms(server, phone).get("code").getAsString();
    }

    static JsonObject sms(StubServer server, String phone) {
        JsonObject last = null;
        // The last match in list order wins, so the newest code is returned. If codes A and then B
        // were texted to one phone, the result is B.
        for (JsonObject r : server.records("sms_codes")) if (phone.equals(r.get("mobile").getAsString())) last = r;
        return last;
    }

    private JsonObject account(String phone) {
        // Returns the first account with this mobile, or null when there is none.
        for (JsonObject d : server.records("doctors")) if (phone.equals(d.get("mobile").getAsString())) return d;
        return null;
    }

    private void submit(String code) {
        app.type(R.id.auth_code_text, code);
        ShadowToast.reset();
        app.front().findViewById(R.id.do_regist).performClick();
        app.idle(10);
        // Waits for the toast the code submission produced, up to 5000 ms.
        app.await(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
    }

    @Test
    public void newDoctorRegistersWithTheTextedCodeAndGoesOnToVerification() {
        next("13900001111", "secret66");
        assertTrue(app.follow() instanceof AuthCodeActivity);
        submit(textedCode(app, server, "13900001111"));

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = account("13900001111");
        // The new account's "isvaild" is "0".
        assertEquals("0", stored.get("isvaild").getAsString());
        // The token and user id the app saved must be exactly the ones on the stored account.
        assertEquals(stored.get("access_token").getAsString(), PreferenceUtilsUserInfo.getString(context, "access_token", ""));
        assertEquals(stored.get("user_id").getAsString(), PreferenceUtilsUserInfo.getString(context, "user_id", ""));
        assertEquals("13900001111", PreferenceUtilsUserInfo.getString(context, "username", ""));
        String id = "\"" + stored.get("user_id").getAsString() + "\""; // an id of its own: no colleague's records
        for (String kind : new String[]{"profiles", "concerns", "topics", "patients", "zhuanzhen_doctors", "referrals"})
            for (JsonObject r : server.records(kind)) assertFalse(kind + " " + r, r.toString().contains(id));
        // After registering, the next screen is AuthActivity.
        assertTrue(app.follow() instanceof AuthActivity);
    }

    @Test
    public void shortPhoneOrPasswordIsRefusedWithoutAsking() {
        // A ten-digit phone, and then a five-character password, both get the same message.
        next("1390000111", "secret66");
        assertEquals("请输入正确的手机号和密码,密码必须大于等于6位", ShadowToast.getTextOfLatestToast());
        next("13900001111", "12345");
        assertEquals("请输入正确的手机号和密码,密码必须大于等于6位", ShadowToast.getTextOfLatestToast());
        app.idle(500);
        assertTrue(app.follow() instanceof RegisterActivity);
        // Neither refusal reached the server, and the register screen stayed in front.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void wrongOrExpiredCodeAndTakenPhoneAreRefusedByTheStandIn() {
        next("13900001111", "secret66");
        app.follow();
        String code = textedCode(app, server, "13900001111");
        // The wrong code is chosen so it can never equal the real one.
        submit(code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Back-dating the newest code by 601 epoch seconds makes the same correct code be refused
        // as expired.
        sms(server, "13900001111").addProperty("time", System.currentTimeMillis() / 1000 - 601);
        submit(code);
        assertEquals("验证码已过期，请重新获取", ShadowToast.getTextOfLatestToast());
        // Neither refusal created an account, and the code screen is still showing.
        assertNull(account("13900001111"));
        assertTrue(app.follow() instanceof AuthCodeActivity);

        app.click("返回");
        assertTrue(app.back() instanceof RegisterActivity);
        // This phone already belongs to the existing doctor, so even a valid code ends in a
        // refusal.
        next("13800000001", "secret66");
        app.follow();
        submit(textedCode(app, server, "13800000001"));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // The existing account keeps its original password after the refused registration.
        assertEquals("doctor123", account("13800000001").get("password").getAsString());
    }

    @Test
    public void registerScreensOwnCodeButtonTextsACode() {
        app.type(R.id.input_phone_number, "13900001111");
        ShadowToast.reset();
        // The register screen's own 获取 button texts a code too; textedCode then confirms the
        // record arrived.
        app.click("获取");
        assertEquals("验证码已发送到您手机，请注意查收", app.toast());
        textedCode(app, server, "13900001111");
    }

    @Test
    public void termsLinkOpensTheTermsOfService() {
        app.click("《服务条款》");
        assertTrue(app.follow() instanceof TermOfServiceActivity);
        // The terms screen's web view must load DeclarationActivity.AGREEMENT_URL.
        assertEquals(DeclarationActivity.AGREEMENT_URL, app.loadedUrl(R.id.pwv_WebView));
    }
}
