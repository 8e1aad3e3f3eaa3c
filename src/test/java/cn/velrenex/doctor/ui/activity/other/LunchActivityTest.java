/*
 * Drives the four-page first-run guide to its last page and on to login, then checks the
 * "frast_into" preference the guide leaves behind. A second test checks that the picture viewer
 * builds one page per comma-separated URL. Each test gets its own stub server in setUp, which
 * tearDown stops.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.preference.PreferenceUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first-run guide leads to the login screen; the picture viewer pages through the pictures it is given. */
@RunWith(RobolectricTestRunner.class)
public class LunchActivityTest {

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
    public void theGuideEndsOnTheLoginScreenAndIsNotedAsSeen() {
        Activity guide = app.open(new Intent(RuntimeEnvironment.getApplication(), LunchActivity.class));
        ViewPager pages = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(4, pages.getAdapter().getCount());
        // Four pages means index 3 is the last page, where the entry button lives.
        pages.setCurrentItem(3);
        app.idle(10);
        // After the page change has had a short idle, the "跳过" text must be gone from the screen
        // description.
        assertTrue(!app.describe().contains("跳过"));
        app.front().findViewById(R.id.click_into).performClick();
        assertTrue(app.follow() instanceof LoginActivity);
        // Going on to login also finishes the guide, so back cannot return to it.
        assertTrue(guide.isFinishing());
        // The key is stored with its own name as the value; a read that falls back to the default
        // would fail this check.
        assertEquals("frast_into", PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "frast_into", ""));
    }

    @Test
    public void thePictureViewerShowsEachPicture() {
        Activity viewer = app.open(new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                .putExtra("urls", server.url() + "/files/banner1.png," + server.url() + "/files/banner2.png"));
        // The "urls" extra holds two URLs joined by one comma, which gives an adapter count of 2.
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.showimage_viewpager)).getAdapter().getCount());
    }
}
