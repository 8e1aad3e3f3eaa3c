/*
 * setUp logs in and launches the app twice. The first launch fetches the launch ad and caches its
 * image path and target. The second launch shows AdActivity with that image loaded. The tests then
 * check the three ways the ad ends: its timer, the skip button and a tap. Each must reach the main
 * screen once, and the tap must stack the target post on top of it.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.app.Activity;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.util.preference.PreferenceUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The launch ad fetched by one start is shown by the next start with a stored login. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppDriver app = new AppDriver();
    private StubServer server;
    /**
     * The ad screen from the second launch, shared by all three tests.
     */
    private Activity ad;

    @Before
    public void startTwice() {
        server = AppDriver.server();
        AppDriver.rearmClicks();
        app.logIn();
        app.launch(); // fetches the ad of the stand-in and caches it
        app.idle(1100);
        // Waits until the image path is cached; the second launch only shows an ad once it has
        // been.
        assertTrue(app.await(() -> !PreferenceUtils.getString(context, "ad_path", "").isEmpty(), 5000));
        // The cached target must equal the exact value the server sends.
        assertEquals("OtopicO1", PreferenceUtils.getString(context, "ad_url", ""));
        app.follow();
        app.launch();
        assertTrue(app.await(() -> app.follow() instanceof AdActivity, 5000));
        ad = app.top();
        assertTrue(app.await(() -> ((android.widget.ImageView) ad.findViewById(R.id.ad_view)).getDrawable() != null, 5000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void adShowsForItsDurationThenTheMainScreen() {
        // With 2 s left on the ad, it is still in front at 1800 ms; after another 300 ms (2100 in
        // total) the main screen has replaced it.
        app.idle(1800); // 3 s from the stand-in, less the second the splash showed
        assertSame(ad, app.follow());
        app.idle(300);
        assertTrue(app.follow() instanceof MainActivity);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void skipGoesToTheMainScreenOnce() {
        app.click("跳过");
        Activity main = app.follow();
        assertTrue(main instanceof MainActivity);
        // 2500 ms passes the ad's timer, so a second main screen would have appeared by now if
        // skip had not stopped it.
        app.idle(2500);
        assertSame("the timer opens no second main screen", main, app.follow());
    }

    @Test
    public void tapOpensTheTargetOverTheMainScreen() {
        ad.findViewById(R.id.ad_view).performClick();
        Activity target = app.follow();
        assertTrue(target instanceof GroupArticalActivity);
        // The tap opens the post whose id comes from the cached target.
        assertEquals("1", target.getIntent().getStringExtra("group_articleid"));
        assertTrue(ad.isFinishing());
        target.finish();
        assertTrue("stacked on the main screen", app.top() instanceof MainActivity);
    }
}
