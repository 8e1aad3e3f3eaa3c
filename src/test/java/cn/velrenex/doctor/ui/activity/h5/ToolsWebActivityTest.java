/*
 * Logs in, opens the 诊疗工具 tile and then 历史表单 inside it. It checks that each web page's URL carries
 * doctor_id 1001 and that each served page lists this doctor's tools and forms.
 */
package cn.velrenex.doctor.ui.activity.h5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The scoring tools tile loads the doctor's tool list, and 历史表单 the doctor's own history. */
@RunWith(RobolectricTestRunner.class)
public class ToolsWebActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void toolsPageThenTheDoctorsOwnHistory() {
        app.click("诊疗工具");
        // The tile starts ToolsWebActivity, titled 临床工具; its list page names the doctor and the
        // GRACE and HAS-BLED tools.
        assertTrue(app.follow() instanceof ToolsWebActivity);
        String tools = app.loadedUrl(R.id.pwv_WebView);
        assertEquals("http://www.clinic.example/mark_system/mark_list.html?doctor_id=1001", tools);
        String page = AppDriver.page(tools);
        assertTrue(page, page.contains("王明") && page.contains("GRACE评分") && page.contains("HAS-BLED评分"));
        assertTrue(app.describe().contains("临床工具"));

        app.click("历史表单");
        // 历史表单 opens the generic BaseH5Activity rather than another tools screen.
        assertTrue(app.follow() instanceof BaseH5Activity);
        String history = app.loadedUrl(R.id.pwv_WebView);
        assertEquals("http://www.clinic.example/mark_system/mark_history.html?doctor_id=1001", history);
        page = AppDriver.page(history);
        assertTrue(page, page.contains("GRACE评分 142分") && page.contains("CHA2DS2-VASc评分 3分"));
        // Checks filtering by doctor_id: both scores of doctor 1001 appear, and this seeded score
        // is absent.
        assertFalse(page.contains("HAS-BLED评分 2分")); // another doctor's form
        assertTrue(app.describe().contains("历史表单"));
    }
}
