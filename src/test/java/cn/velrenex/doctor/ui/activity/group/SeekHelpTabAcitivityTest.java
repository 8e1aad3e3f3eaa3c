/*
 * A Robolectric test that walks the help circle's tabs after logging in, against a StubServer
 * started fresh for each test. `page` finds a tab's list by the type of its fragment and its order
 * among fragments of that type, because two tabs share one fragment class. The test opens a
 * request from the "all" list, reads the answer statistics from the second tab, and opens a
 * waiting follow-up from the third tab. It finishes on the ranking screen with the logged-in
 * user's place. After each detail screen it finishes it and goes back so the tab screen is on top
 * again.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.fragment.group.SeekHelpListFragment;
import cn.velrenex.doctor.ui.fragment.group.WaitReplyTopicFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The help circle: all help requests, the ones I answered (with my counts), follow-ups waiting for me, the ranks. */
@RunWith(RobolectricTestRunner.class)
public class SeekHelpTabAcitivityTest {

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

    /** The list of the page fragment of that type (the n-th of them). */
    private ListView page(android.support.v4.app.FragmentActivity tabs, Class<?> type, int n) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            // n counts down only on matches: for n = 1 the first match tests 1 == 0 and leaves n
            // at 0, and the second match tests 0 == 0 and returns. Fewer matches than n + 1 end in
            // the error below.
            if (type.isInstance(f) && n-- == 0) return Community.list(f, R.id.lv_main);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void helpListsMyCountsWaitingFollowUpsAndRanks() {
        Community.touchMode();
        app.logIn();
        SeekHelpTabAcitivity tabs = (SeekHelpTabAcitivity) app.open(new Intent(RuntimeEnvironment.getApplication(), SeekHelpTabAcitivity.class));
        // Both lists use the same fragment class: index 0 is all requests and index 1 is the ones
        // the logged-in user answered.
        ListView all = page(tabs, SeekHelpListFragment.class, 0), mine = page(tabs, SeekHelpListFragment.class, 1);
        assertTrue(app.await(() -> Community.rows(all) == 2 && Community.rows(mine) == 1, 5000));
        assertEquals("求助：血压早晚波动大", ((cn.velrenex.doctor.model.SeekHelpListBean) mine.getItemAtPosition(0)).getTitle());
        Community.tap(app, all, 1);
        assertTrue(app.follow() instanceof SeekHelpDetailActivity);
        // Row 1 of the full list is request 31, passed to the detail as the seek_help_id extra.
        assertEquals("31", app.top().getIntent().getStringExtra("seek_help_id"));
        app.top().finish();
        app.back();

        ((ViewPager) tabs.findViewById(R.id.vp_main)).setCurrentItem(1);
        // After switching pages the short idle lets the pager settle before text on that page is
        // clicked.
        app.idle(10);
        app.click("我的回答统计");
        assertTrue(app.follow() instanceof SeekHelpCountAcitivity);
        app.see("2017-06-05");
        assertEquals("35", ((android.widget.TextView) app.top().findViewById(R.id.tv_reply_all)).getText().toString());
        // The statistics screen shows 35 replies in all and 2 for the selected month.
        assertEquals("2", ((android.widget.TextView) app.top().findViewById(R.id.tv_select_month)).getText().toString());
        app.top().finish();
        app.back();

        ((ViewPager) tabs.findViewById(R.id.vp_main)).setCurrentItem(2);
        app.idle(10);
        // The waiting follow-up list loads asynchronously and holds one entry.
        ListView waiting = page(tabs, WaitReplyTopicFragment.class, 0);
        assertTrue(app.await(() -> Community.rows(waiting) == 1, 5000));
        Community.tap(app, waiting, 0);
        assertTrue(app.follow() instanceof SeekHelpDetailActivity);
        // A follow-up opens the detail with a reply_id extra, here 302, instead of a request id.
        assertEquals("302", app.top().getIntent().getStringExtra("reply_id"));
        app.see("建议改为睡前服用长效降压药");
        app.top().finish();
        app.back();

        app.click("排行榜");
        assertTrue(app.follow() instanceof SeekHelpRankTabAcitivity);
        app.see("本月我的排名:");
        ListView month = page((SeekHelpRankTabAcitivity) app.top(), cn.velrenex.doctor.ui.fragment.group.SeekHelpRankFragment.class, 0);
        // The monthly ranking lists two doctors.
        assertTrue(app.await(() -> Community.rows(month) == 2, 5000));
        assertEquals("赵强", ((cn.velrenex.doctor.model.SeekHelpRankBean) month.getItemAtPosition(1)).getAuthor().getLoginname());
        // The logged-in user's place, 2, matches the second row of the monthly list.
        assertEquals("2", ((android.widget.TextView) app.top().findViewById(R.id.tv_rank)).getText().toString()); // my place this month
    }
}
