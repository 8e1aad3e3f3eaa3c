/*
 * Checks that BingliEditActivity refuses to save an annotation that has neither text nor picture.
 * The case page's bingliMark call opens the editor with empty text and an empty picture array, and
 * then 完成 is tapped. The test asserts the refusal toast, that the editor is not finishing, and
 * that the stub server's first case item has no mark_info.
 */
package cn.velrenex.doctor.ui.activity.home;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.util.cordova.CasePage;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** An annotation needs a text or a picture; the server's refusal is shown and the editor stays open. */
@RunWith(RobolectricTestRunner.class)
public class BingliEditActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        AppDriver.rearmClicks();
        server = AppDriver.server();
        Chats.logIn(app);
    }

    @After
    public void tearDown() {
        Chats.closeAll(app);
        server.stop();
    }

    @Test
    public void anEmptyAnnotationIsRefusedAndTheEditorStays() {
        // Wraps the case page of chat 5001's conversation, which is opened the way the patient
        // list opens it.
        CasePage page = new CasePage(app, CasePage.show(app, Chats.fromPatientList(app, "5001")));
        page.exec("bingliMark", "主诉", "", new JSONArray());
        BingliEditActivity edit = (BingliEditActivity) app.follow();
        // Clears earlier toasts, such as those shown after login, so app.toast() reads the one
        // raised by 完成.
        ShadowToast.reset();
        app.click("完成");
        assertEquals("请填写病历总结或添加图片", app.toast());
        assertFalse(edit.isFinishing());
        assertFalse(server.records("case_items").get(0).has("mark_info"));
    }
}
