/*
 * Opens three plain web screens straight by intent, without logging in, and checks that each one
 * loads the page URL it was given. A seeded article file on the stub server serves as that page.
 */
package cn.velrenex.doctor.ui.activity.h5;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The plain web screens: a help page and a video page show the page they are given; the original-text screen needs one. */
@RunWith(RobolectricTestRunner.class)
public class ShowHelpActivityTest {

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
    public void helpAndVideoPagesShowTheirPageAndTheOriginalTextNeedsAnAddress() {
        String page = server.url() + "/files/art-11.html";
        // HELP_FROM_LUNBO is passed as the source type, and the title extra becomes the screen's
        // visible title.
        app.open(new Intent(RuntimeEnvironment.getApplication(), ShowHelpActivity.class)
                .putExtra(ShowHelpActivity.HELP_FROM_TYPE, ShowHelpActivity.HELP_FROM_LUNBO)
                .putExtra(ShowHelpActivity.HELP_TITLE, "使用帮助").putExtra(ShowHelpActivity.HELP_URL, page));
        assertTrue(app.describe().contains("使用帮助"));
        assertEquals(page, app.loadedUrl(R.id.help_webview));
        // Confirms that the given URL really serves content, so the load checks test a real page.
        assertTrue(AppDriver.page(page).contains("高血压"));

        app.open(new Intent(RuntimeEnvironment.getApplication(), WebVideoActivity.class)
                .putExtra(WebVideoActivity.HELP_TITLE, "医学视频").putExtra(WebVideoActivity.HELP_URL, page));
        assertEquals(page, app.loadedUrl(R.id.help_webview));

        // LookOriginalActivity takes its address from the plain webUrl extra.
        app.open(new Intent(RuntimeEnvironment.getApplication(), LookOriginalActivity.class).putExtra("webUrl", page));
        assertEquals(page, app.loadedUrl(R.id.found_content_look));

        // With an empty webUrl the screen toasts url不存在 instead.
        app.open(new Intent(RuntimeEnvironment.getApplication(), LookOriginalActivity.class).putExtra("webUrl", ""));
        assertEquals("url不存在", app.toast());
    }
}
