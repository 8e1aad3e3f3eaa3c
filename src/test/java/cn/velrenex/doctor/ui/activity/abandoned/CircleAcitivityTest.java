/*
 * Opens the older circle screen for 心血管 and reads its ViewPager pages through the fragment tags
 * FragmentPagerAdapter assigns. The first test waits for three posts on page 0. After the 专家 tab
 * is chosen, page 3's fragment exists and lists four doctors with follow buttons. Login happens
 * inside the test rather than in setup.
 */
package cn.velrenex.doctor.ui.activity.abandoned;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.Community;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** The older circle screen: a circle's posts, and under 专家 the doctors to follow (no current screen lists them). */
@RunWith(RobolectricTestRunner.class)
public class CircleAcitivityTest {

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

    private ListView page(FragmentActivity circle, int i) {
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<index>; the
        // lookup returns null until that page has been created.
        return Community.list(circle.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.circle_viewpager + ":" + i), R.id.move_list);
    }

    @Test
    public void listsACirclesPostsAndItsDoctors() {
        app.logIn();
        FragmentActivity circle = (FragmentActivity) app.open(new Intent(RuntimeEnvironment.getApplication(), CircleAcitivity.class)
                .putExtra("name", "心血管").putExtra("type", "1"));
        assertTrue(app.await(() -> Community.rows(page(circle, 0)) == 3, 5000));
        assertTrue(app.describe().contains("一例不典型心梗的诊断过程"));

        app.click("专家");
        // The null check comes first because Community.list would fail on a page fragment that
        // does not exist yet.
        assertTrue(app.await(() -> page(circle, 3) != null && Community.rows(page(circle, 3)) == 4, 5000));
        assertTrue(app.describe().contains("加关注"));
    }
}
