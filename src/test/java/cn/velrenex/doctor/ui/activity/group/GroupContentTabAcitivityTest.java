/*
 * Robolectric tests for the academic circle reached from the workbench, against a StubServer
 * started fresh for each test. Both the "all" and "essence" tab fragments load their lists
 * asynchronously, so the test waits on row counts. A tap on an essence row must open that post.
 * The "all" list loads 20 posts per page and fetches the rest when scrolled to its end.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The academic circle from the workbench: all and essence tabs, paging, open a post. */
@RunWith(RobolectricTestRunner.class)
public class GroupContentTabAcitivityTest {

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
    public void allAndEssenceTabsListPostsAndARowOpensItsPost() {
        GroupContentTabAcitivity circle = (GroupContentTabAcitivity) Community.fromWorkbench(app, "学术讨论圈");
        ListView all = Community.list(circle.allFragment, R.id.lv_main);
        // The server starts with 3 posts, of which 1 is in essence.
        assertTrue(app.await(() -> Community.rows(all) == 3, 5000));
        ListView essence = Community.list(circle.essenceFragment, R.id.lv_main);
        assertTrue(app.await(() -> Community.rows(essence) == 1, 5000));

        Community.tap(app, essence, 0);
        assertTrue(app.follow() instanceof GroupArticalActivity);
        assertTrue(app.await(() -> app.describe().contains("结合近年指南"), 5000));
    }

    @Test
    public void twentyPostsAPageTheRestWhenScrolledToTheEnd() {
        // 20 extra posts plus the 3 existing ones make 23: the first page shows 20, and the
        // remaining 3 arrive after scrolling.
        Community.addPosts(server, 20);
        GroupContentTabAcitivity circle = (GroupContentTabAcitivity) Community.fromWorkbench(app, "学术讨论圈");
        ListView all = Community.list(circle.allFragment, R.id.lv_main);
        assertTrue(app.await(() -> Community.rows(all) == 20, 5000));
        // Newest first, so the last added post heads the list.
        assertEquals("讨论帖 20", ((cn.velrenex.doctor.model.GroupArtListBean) all.getItemAtPosition(0)).getTitle());

        Community.scrollToEnd(app, all);
        assertTrue(app.await(() -> Community.rows(all) == 23, 5000));
    }
}
