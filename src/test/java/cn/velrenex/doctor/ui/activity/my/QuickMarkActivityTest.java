/*
 * Reaches the invite screen from the "me" tab, where setUp waits until the doctor's number has
 * loaded. The share menu is then exercised twice. A friend share is checked by reading back the
 * pending ShareAction, checking its link and title, and completing it. An SMS invitation must
 * create an "invitations" record holding the typed number and the doctor's id. A second test sends
 * with no number and expects a local refusal.
 */
package cn.velrenex.doctor.ui.activity.my;

import com.umeng.socialize.ShareAction;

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

/** Invite patients from "me": the doctor's QR card, its link shared, an SMS invitation. */
@RunWith(RobolectricTestRunner.class)
public class QuickMarkActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        MeSteps.me(app);
        app.click("邀请患者");
        assertTrue(app.follow() instanceof QuickMarkActivity);
        assertTrue(app.await(() -> app.describe().contains("编号: 1001"), 5000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCardIsSharedAndAnSmsInvitationSent() {
        assertTrue(app.describe().contains("王明  主任医师"));
        app.click("分享");
        app.tap("微信好友");
        // The share the app built is read before it is completed, so its link and title can be
        // checked. Completing it then produces the success toast.
        ShareAction shared = ShareAction.getPending();
        // The doctor's number 1001 appears twice in the link, once in the path and once as pid.
        assertEquals("http://d.share.example:3008/api/follow/user/share/1001?showbar=1&pid=1001", shared.getTargetUrl());
        assertEquals("Hi,我是王明医生", shared.getTitle());
        ShareAction.completePending(null);
        assertEquals("分享成功", app.toast());

        app.click("分享");
        app.tap("短信分享");
        assertTrue(app.describe().contains("请输入对方手机号"));
        app.type(R.id.edit_text, "13900000009");
        // Cleared so the send's toast is not confused with the share toast from the first half.
        ShadowToast.reset();
        app.click("发送");
        assertEquals("发送成功", app.toast());
        assertEquals("13900000009", server.records("invitations").get(0).get("mobile").getAsString());
        assertEquals("1001", server.records("invitations").get(0).get("user_id").getAsString());
    }

    @Test
    public void anSmsInvitationNeedsAPhoneNumber() {
        app.click("分享");
        app.tap("短信分享");
        app.click("发送");
        // The latest toast is read directly. After 300 ms idle, an empty "invitations" list shows
        // the refusal happened without a request.
        assertEquals("手机号", ShadowToast.getTextOfLatestToast());
        app.idle(300);
        assertTrue(server.records("invitations").isEmpty());
    }
}
