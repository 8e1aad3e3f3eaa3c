/*
 * Enters the "me" tab through MeSteps.me and checks what its rows do against the server's records.
 * The invite test reads the share the share library holds pending, completes it to see the success
 * snackbar, then checks the SMS intent. The badge test stores unread private letters locally
 * before login and adds server messages later, switching tabs to make the count load again. The
 * last test changes stored profession and verification values after login and checks that the rows
 * refuse or redirect.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;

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
import cn.velrenex.doctor.util.chat.LetterChatUtil;
import renmetia.ChatLetterList;
import stubserver.StubServer;
import totem.content.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite doctors from "me"; the rules the "me" rows rest on (unread badge, verification, limits). */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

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

    @Test
    public void inviteDoctorsHandsTheTextAndLinkToTheShareAppOrToSms() {
        MeSteps.me(app);
        app.click("邀请医生");
        app.tap("微信好友"); // the share grid hears touches
        ShareAction shared = ShareAction.getPending();
        assertEquals("我正在使用一款不错的软件,推荐你也试试", shared.getTitle());
        assertTrue(shared.getText().startsWith("好孕帮"));
        // The shared link carries the doctor's id as pid, while the SMS body below joins the title
        // to the link with no query.
        assertEquals("http://velrenex.com.cn/doctor.html?showbar=1&pid=1001", shared.getTargetUrl());
        // Completing the pending share lets the app's share callback run, which shows the success
        // snackbar.
        ShareAction.completePending(null);
        assertTrue(app.await(() -> app.describe().contains("分享成功"), 3000)); // a snackbar

        app.click("邀请医生");
        app.tap("短信分享");
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("我正在使用一款不错的软件,推荐你也试试http://velrenex.com.cn/doctor.html", sms.getStringExtra("sms_body"));
    }

    @Test
    public void meTabStaysWhenTheServerOffersNoVersion() {
        // Emptied before login, so the update check finds no version at all.
        server.records("versions").clear();
        MeSteps.me(app);
        // Waits until the server has no request in flight and has seen the version request.
        assertTrue(app.await(() -> server.quiet() && server.requests().toString().contains("last_version"), 5000));
        app.await(() -> false, 300); // the update check's answer reaches the tab
        assertTrue(app.describe().contains("邀请医生"));
    }

    private String badge() {
        TextView b = (TextView) app.front().findViewById(R.id.red_nocifi);
        // isShown is false when the badge or any parent is hidden, which gives "", so the waits
        // only match text on a visible badge.
        return b.isShown() ? b.getText().toString() : "";
    }

    @Test
    public void unreadBadgeAddsTheServersCountToUnreadPrivateLettersCappedAt99() {
        ChatLetterList letter = new ChatLetterList();
        letter.setChat_id("9001");
        letter.setUnread_num(2);
        // Stored before login, so the first badge count already includes this letter's 2 unread.
        LetterChatUtil.insertLetterDB(RuntimeEnvironment.getApplication(), letter);
        MeSteps.me(app);
        assertTrue(app.await(() -> badge().equals("5"), 5000)); // 3 unread on the server + 2 letters

        // 97 more unread notifications for the same doctor: 3 + 97 = 100 unread on the server,
        // plus 2 from the letter makes 102, which is over 99.
        for (int i = 0; i < 97; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("doct_id", "1001");
            m.addProperty("type", "notification");
            m.addProperty("is_read", 0);
            server.records("messages").add(m);
        }
        // Switching tabs away and back makes the "me" tab ask for the count again.
        app.click("工作台");
        app.click("个人");
        assertTrue(app.await(() -> badge().equals("99+"), 5000)); // 100 + 2
    }

    @Test
    public void rowsNeedAVerifiedDoctorAndServiceSettingsNoResident() {
        MeSteps.me(app);
        // Set after login, so the stored profession is the one the row reads when tapped.
        Preferences.getPreferences(RuntimeEnvironment.getApplication()).putString("my_profession", "住院医师");
        app.click("服务设置");
        assertEquals("目前您无法使用该功能", ShadowToast.getTextOfLatestToast());
        // A null next intent shows the tap started no screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Unverified from here on, so the account row leads to verification instead.
        cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo.putInt(RuntimeEnvironment.getApplication(), "isVaild", 0);
        app.click("我的账户");
        assertTrue(app.follow() instanceof AuthActivity);
    }
}
