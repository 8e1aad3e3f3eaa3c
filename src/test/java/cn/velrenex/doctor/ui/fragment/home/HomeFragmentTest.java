/*
 * Logs in through the real login screen via MeSteps and then inspects the main screen's workbench.
 * It checks the banner pager and its frame, the intents the banner pages start when tapped, and
 * the red dots on the tab host and the tiles. The cache test empties the server's banner records
 * and reopens the main screen, expecting the banner to come up again. The dot tests rest on the
 * seeded messages' is_read flags, which are changed before login so the first unread count already
 * sees them.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
import cn.velrenex.doctor.ui.fragment.my.MeSteps;
import cn.velrenex.doctor.util.Mainhelper;
import cn.velrenex.doctor.widget.fragment.FragmentTabHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The banner and the unread dots on the workbench. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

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

    private ViewPager banner() {
        return (ViewPager) app.front().findViewById(R.id.vp_banner);
    }

    /**
     * The banner counts as shown only when the pager exists, has an adapter and at least one page
     * view, and its frame is visible; while any of these is missing, await keeps polling.
     */
    private boolean bannerShown() {
        ViewPager vp = banner();
        return vp != null && vp.getAdapter() != null && vp.getChildCount() > 0
                && app.front().findViewById(R.id.fl_banner).getVisibility() == View.VISIBLE;
    }

    /** Taps every banner page the pager holds and returns the screens they start. */
    private List<Intent> tapPages() {
        List<Intent> started = new ArrayList<>();
        ViewGroup vp = banner();
        // Only the pages the pager currently holds as child views are tapped.
        for (int i = 0; i < vp.getChildCount(); i++) {
            vp.getChildAt(i).performClick();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) started.add(next);
        }
        return started;
    }

    @Test
    public void bannerShowsTheLinksAndATapOpensTheTopicOrTheArticle() {
        MeSteps.logIn(app);
        assertTrue(app.await(this::bannerShown, 5000));
        boolean topic = false, article = false;
        // Each flag is reassigned for every matching intent, so if two pages start the same
        // screen, the last one decides the flag.
        for (Intent i : tapPages()) {
            String target = i.getComponent().getClassName();
            if (target.equals(GroupArticalActivity.class.getName())) {
                topic = "1".equals(i.getStringExtra("group_articleid"));
            } else if (target.equals(FoundContentActivity.class.getName())) {
                // endsWith keeps the check independent of the server's host and port.
                article = i.getStringExtra("webUrl").endsWith("/files/banner2.png")
                        && "医生使用指南".equals(i.getStringExtra("contentName"));
            }
        }
        assertTrue(topic);
        assertTrue(article);
    }

    @Test
    public void bannerComesFromTheCacheWhenTheServerCannotAnswer() {
        MeSteps.logIn(app);
        assertTrue(app.await(this::bannerShown, 5000));
        server.records("banners").clear(); // the server now has no banner: the cached list still shows
        // Opens a second main screen after the server's banner list was emptied, so a banner that
        // shows here must come from what the first load stored; idle(100) lets that load run.
        Activity again = app.open(new Intent(RuntimeEnvironment.getApplication(), cn.velrenex.doctor.ui.MainActivity.class));
        app.idle(100);
        assertTrue(bannerShown());
        // The reopened main screen is still on top, so the empty answer did not move the app to
        // another screen.
        assertEquals(again, app.top());
    }

    private static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void unreadMessagesLightTheConsultTileAndBothTabs() {
        Activity main = MeSteps.logIn(app);
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Each tile has its own home_item_diot, so the dot is looked up inside the consult tile.
        View consultDot = main.findViewById(R.id.mine_zixu).findViewById(R.id.home_item_diot);
        assertTrue(app.await(() -> shown(tabs.getRedViewByIndex(Mainhelper.HOME)) && shown(consultDot)
                && shown(tabs.getRedViewByIndex(Mainhelper.MINE)), 5000));
        // The seeded unread messages light only the consult tile; the mine_suifang tile's dot
        // stays hidden.
        assertFalse(shown(main.findViewById(R.id.mine_suifang).findViewById(R.id.home_item_diot)));
    }

    @Test
    public void readMessagesLeaveNoDots() {
        for (JsonObject m : server.records("messages")) m.addProperty("is_read", 1);
        Activity main = MeSteps.logIn(app);
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // The await's result is ignored; it only waits until the unread-count request has gone
        // out, and the 500 ms idle then lets its answer reach the views. Checking for hidden dots
        // before that would pass trivially.
        app.await(() -> server.requests().stream().anyMatch(r -> r.endsWith("/api/v1/msg/new/count")), 5000);
        app.idle(500);
        assertFalse(shown(tabs.getRedViewByIndex(Mainhelper.HOME)));
        assertFalse(shown(tabs.getRedViewByIndex(Mainhelper.MINE)));
        assertFalse(shown(main.findViewById(R.id.mine_zixu).findViewById(R.id.home_item_diot)));
    }
}
