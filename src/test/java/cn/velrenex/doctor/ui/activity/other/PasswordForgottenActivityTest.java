/*
 * Starts from the login screen, taps 忘记密码, and works the reset form against the stub server. The
 * flow asks for a texted code, submits the code with a new password, then logs in again to see
 * which password holds. The texted code is read back from the server's "sms_codes" records through
 * RegisterActivityTest.textedCode, so these tests depend on that helper. submit() and logIn() both
 * reset toasts before tapping, so the text they return belongs to their own tap.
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
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password from the login screen with the texted code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordForgottenActivityTest {

    /**
     * This phone belongs to the existing doctor account, whose password starts as "doctor123", as
     * the assertions show.
     */
    private static final String PHONE = "13800000001";
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void openReset() {
        server = AppDriver.server();
        AppDriver.rearmClicks();
        app.open(new Intent(context, LoginActivity.class));
        app.click("忘记密码");
        assertTrue(app.follow() instanceof PasswordForgottenActivity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void askCode() {
        app.type(R.id.input_phone_number, PHONE);
        // This only taps the button. The code itself is read later from the server's records.
        app.click("获取验证码");
    }

    private String submit(String code, String password, String again) {
        app.type(R.id.input_identify_code, code);
        app.type(R.id.input_new_password, password);
        app.type(R.id.repeat_new_password, again);
        ShadowToast.reset();
        app.click("提交");
        app.await(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    private String logIn(String password) {
        app.type(R.id.login_editText_userName, PHONE);
        app.type(R.id.login_editText_userpwd, password);
        ShadowToast.reset();
        app.click("登录");
        // Unlike submit(), this waits for no toast of its own; it returns whatever app.toast()
        // gives.
        return app.toast();
    }

    @Test
    public void newPasswordLogsInAndTheOldOneIsRefused() {
        askCode();
        assertEquals("密码修改成功", submit(RegisterActivityTest.textedCode(app, server, PHONE), "newpass88", "newpass88"));
        // A successful reset returns to the login screen, where the terms box must be ticked again
        // before logging in.
        assertTrue(app.follow() instanceof LoginActivity);

        app.front().findViewById(R.id.iv_btn).performClick(); // agree to the terms
        // The old password is tried first, so the success on the next line can only come from the
        // reset.
        assertEquals("用户名或密码错误", logIn("doctor123"));
        assertEquals("登录成功", logIn("newpass88"));
    }

    @Test
    public void shortPhoneShortOrUnequalPasswordsAreRefusedByTheApp() {
        // Seven digits is too short, so the app refuses the code request by itself.
        app.type(R.id.input_phone_number, "1380000");
        app.click("获取验证码");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        app.type(R.id.input_phone_number, PHONE);
        // Code "123456" never reaches the server. Both submits fail on the app's own checks: first
        // the mismatch, then a five-character password.
        assertEquals("两次密码不一致", submit("123456", "newpass88", "newpass89"));
        assertEquals("请输入正确格式的密码", submit("123456", "12345", "12345"));
        app.idle(500);
        // After a 500 ms idle, an empty request list shows that none of the three refusals asked
        // the server anything.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void wrongCodeIsRefusedByTheStandIn() {
        askCode();
        String code = RegisterActivityTest.textedCode(app, server, PHONE);
        // the screen shows its own failure text for any refusal
        assertEquals("加载失败，请稍后重试", submit(code.equals("000000") ? "111111" : "000000", "newpass88", "newpass88"));
        // After the refusal, the first doctor's stored password is still the original.
        assertEquals("doctor123", server.records("doctors").get(0).get("password").getAsString());
    }

    @Test
    public void repeatedCodesNeedTheImageCaptchaFirst() {
        for (int i = 0; i < 2; i++) { // two codes already asked for in the last minutes
            JsonObject earlier = new JsonObject();
            earlier.addProperty("mobile", PHONE);
            earlier.addProperty("code", "000000");
            // Epoch seconds minus 60 makes each seeded record one minute old for the same phone.
            earlier.addProperty("time", System.currentTimeMillis() / 1000 - 60);
            server.records("sms_codes").add(earlier);
        }
        askCode();
        // With two recent codes already on record, a third request must bring up a dialog instead
        // of texting at once.
        assertTrue(app.await(() -> app.dialog() != null, 5000));
        assertEquals(2, server.records("sms_codes").size()); // no code without the captcha

        // The answer is taken from the first "captchas" record, so the server has issued the
        // captcha by the time the dialog shows.
        app.type(R.id.et_code, server.records("captchas").get(0).get("answer").getAsString());
        app.click("确定");
        // Only after the captcha is answered does a third "sms_codes" record appear.
        assertTrue(app.await(() -> server.records("sms_codes").size() == 3, 5000));
    }

    @Test
    public void noCodeLinkOpensTheHelpPage() {
        app.click("收不到验证码？");
        assertTrue(app.follow() instanceof AuthCodeQsAcitivity);
    }
}
