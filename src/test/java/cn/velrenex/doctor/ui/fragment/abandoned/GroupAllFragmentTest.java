/*
 * Logs in, hosts a GroupAllFragment created with argument 0 through the driver, and waits up to
 * 5000 ms for its article list to show three rows from the stub server.
 */
package cn.velrenex.doctor.ui.fragment.abandoned;

import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.Community;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** The older main screen's page of all circle posts loads them with the doctor's token. */
@RunWith(RobolectricTestRunner.class)
public class GroupAllFragmentTest {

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
    public void listsAllCirclePosts() {
        app.logIn();
        GroupAllFragment all = GroupAllFragment.newInstance(0);
        // logIn runs first, so the fragment loads after the doctor's session exists.
        app.host(all);
        ListView list = Community.list(all, R.id.group_article_list);
        // Community.rows counts the list's rows; three is what the stub server serves.
        assertTrue(app.await(() -> Community.rows(list) == 3, 5000));
    }
}
