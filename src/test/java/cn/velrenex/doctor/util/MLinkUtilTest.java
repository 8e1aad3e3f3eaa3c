/*
 * Logs the doctor in before each test so a login is stored, then launches the app the way the
 * system does for an opened link: the package's launch intent with the link as its data. After
 * about a second of idle time the top screen is checked. A topic link opens the article over the
 * main screen, a urlDetail link opens the in-app browser with the decoded address, and a link
 * without its id parameter stops at the main screen.
 */
package cn.velrenex.doctor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A MagicWindow link handed to the launcher opens its screen on top of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MLinkUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void storedLogin() {
        server = AppDriver.server();
        AppDriver.rearmClicks();
        app.logIn();
        app.follow();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the app from the link, as the system does when the link is opened, and returns the top screen. */
    private Activity start(String link) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        app.open(launch.setData(Uri.parse(link)));
        // Idles 1100 ms before reading the top screen, so any work the launch posts within that
        // time has already run.
        app.idle(1100);
        return app.follow();
    }

    @Test
    public void topicLinkOpensTheArticleOverTheMainScreen() {
        Activity top = start("https://link.example/topicDetail?topic_id=1&type=topic");
        assertTrue(top instanceof GroupArticalActivity);
        assertEquals("1", top.getIntent().getStringExtra("group_articleid"));
        top.finish();
        // Finishing the article uncovers the main screen started beneath it.
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    public void urlLinkOpensTheInAppBrowser() {
        Activity top = start("https://link.example/x?mlink=urlDetail&urlStr=https%3A%2F%2Fweb.example%2Fapp%2Fnews.html");
        assertTrue(top instanceof BaseH5Activity);
        // urlStr is percent-encoded in the link and arrives decoded in the extra.
        assertEquals("https://web.example/app/news.html", top.getIntent().getStringExtra(BaseH5Activity.BUNDLE_URL));
    }

    @Test
    public void linkWithoutItsParameterOpensOnlyTheMainScreen() {
        assertTrue(start("https://link.example/topicDetail?type=topic") instanceof MainActivity);
    }
}
