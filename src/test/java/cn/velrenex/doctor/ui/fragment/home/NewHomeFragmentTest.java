/*
 * Logs in, hosts the older main page and waits for the banner pager's adapter, which is only set
 * once the banners have loaded. It then taps the sign-in label, expects the gift center, and waits
 * until the gift list has arrived from the server.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.my.GiftCenterActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** The older main page (a page of an older main screen): its banners, and its sign-in, the way to points and gifts. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {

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
    public void bannersThenSignInOpensTheGiftCenter() {
        app.logIn();
        NewHomeFragment page = new NewHomeFragment();
        app.host(page);
        // Polls for up to 5000 ms, because the adapter is only set after the banner answer comes
        // back.
        assertTrue(app.await(() -> ((ViewPager) page.getView().findViewById(R.id.home_viewpager)).getAdapter() != null, 5000));
        app.click("签到");
        Activity gifts = app.follow();
        assertTrue(gifts instanceof GiftCenterActivity);
        assertTrue(app.describe(), app.await(() -> app.describe().contains("医学书籍"), 5000));
    }
}
