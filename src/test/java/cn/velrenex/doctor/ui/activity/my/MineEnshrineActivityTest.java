/*
 * Opens the collections screen after logging in and checks both of its pager pages. On the first
 * page, the MoveFragment lists collected circle posts, and each row opens its post. The second
 * page lists collected news.
 */
package cn.velrenex.doctor.ui.activity.my;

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
import cn.velrenex.doctor.ui.activity.group.Community;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.fragment.my.MoveFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My collections: collected circle posts (each opens its post) and collected news. */
@RunWith(RobolectricTestRunner.class)
public class MineEnshrineActivityTest {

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
    public void collectedPostsOpenTheirPostAndCollectedNewsAreListed() {
        Community.touchMode();
        app.logIn();
        MineEnshrineActivity mine = (MineEnshrineActivity) app.open(new Intent(RuntimeEnvironment.getApplication(), MineEnshrineActivity.class));
        ListView posts = null;
        // The posts list is found through the fragment manager by fragment type; if no
        // MoveFragment is attached, posts stays null.
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) if (f instanceof MoveFragment) posts = Community.list(f, R.id.move_list);
        // The wait's lambda needs an effectively final variable, so the found list is copied into
        // one.
        ListView collected = posts;
        // The collected posts load asynchronously, so the test waits for exactly one row.
        assertTrue(app.await(() -> Community.rows(collected) == 1, 5000));
        app.see("房颤患者抗凝治疗的几点体会");
        Community.tap(app, collected, 0);
        assertTrue(app.follow() instanceof GroupArticalActivity);
        // The collected post is article "11", passed as the "group_articleid" extra.
        assertEquals("11", app.top().getIntent().getStringExtra("group_articleid"));
        app.top().finish();
        // Finishing the post and going back brings the collections screen to the front before the
        // page is switched.
        app.back();

        ((ViewPager) mine.findViewById(R.id.mine_enshrine_viewpager)).setCurrentItem(1);
        // Switching to page 1 shows the news list, and see waits for the collected article's
        // title.
        app.see("高血压患者的饮食建议");
        // The empty-list message must be absent, so the page is not in its no-collections state.
        assertFalse(app.describe(), app.describe().contains("您还没有收藏过文章哦~"));
    }
}
