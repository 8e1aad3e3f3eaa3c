/*
 * Covers the survey template library, opened by the survey list's top-right button. One test
 * previews a template in the web screen, the other mails an edit link through a dialog with an
 * email field. Setup opens the library and waits for its first template to show, so every test
 * starts on a loaded library. Mails the app sends land in the stub server's mails records, which
 * the tests read back.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.h5.DiaoChaBiaoWebActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The survey template library, and the link for editing surveys on a computer sent by email. */
@RunWith(RobolectricTestRunner.class)
public class DiaoChaBiaoKuActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    /**
     * The library screen opened in setup; it is the starting activity of every test.
     */
    private Activity library;

    @Before
    public void openLibrary() {
        server = AppDriver.server();
        Activity surveys = DiaoChaBiaoActivityTest.mySurveys(app);
        surveys.findViewById(R.id.iv_right).performClick();
        library = app.follow();
        assertTrue(library instanceof DiaoChaBiaoKuActivity);
        assertTrue(app.describe(), app.await(() -> app.describe().contains("糖尿病随访模板"), 5000));
    }

    @After
    public void tearDown() {
        Chats.closeAll(app);
        server.stop();
    }

    /**
     * The field lives in the dialog currently shown, so this only works after the mail button has
     * opened that dialog.
     */
    private EditText emailField() {
        return (EditText) app.dialog().findViewById(R.id.edit_text);
    }

    @Test
    public void templateIsPreviewedAndTheEditLinkIsMailedToTheRememberedAddress() {
        assertTrue(app.describe().contains("术后康复评估模板"));
        ReferralSteps.tapRow(app, "术后康复评估模板");
        Activity preview = app.follow();
        assertTrue(preview instanceof DiaoChaBiaoWebActivity);
        assertEquals(server.url() + "/files/template102.html", app.loadedUrl(R.id.shoushu_web));
        preview.finish();
        app.back();
        assertTrue(app.await(() -> app.dialog() == null, 5000)); // the library reloads on coming back

        app.click("发送编辑链接到邮箱");
        emailField().setText("wang@example.com");
        ShadowToast.reset();
        app.click("确定");
        assertTrue(app.await(() -> "成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Exactly one mail record proves one send per confirm. Its fields carry the typed address,
        // the survey type and the user id.
        List<JsonObject> mails = server.records("mails");
        assertEquals(1, mails.size());
        assertEquals("wang@example.com", mails.get(0).get("mail").getAsString());
        assertEquals("survey", mails.get(0).get("type").getAsString());
        assertEquals("1001", mails.get(0).get("user_id").getAsString());

        // Opening the dialog again must prefill the address sent last, so the app keeps it between
        // dialogs.
        app.click("发送编辑链接到邮箱");
        assertEquals("wang@example.com", emailField().getText().toString());
    }

    @Test
    public void blankEmailIsRefusedBeforeAnythingIsSent() {
        app.click("发送编辑链接到邮箱");
        emailField().setText("   ");
        app.click("确定");
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        assertTrue(app.dialog() != null);
        // Gives any request time to go out before checking that none naming sendMail reached the
        // server. Without the wait the check could pass too early.
        app.idle(300);
        assertFalse(server.requests().toString().contains("sendMail"));
    }
}
