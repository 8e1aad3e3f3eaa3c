/*
 * Checks the follow lists reached from "me": unfollowing someone from the following list and
 * following a fan back from the fans list, with the server's follow records and the counters on
 * "me" kept in step. Follows are rows of the concerns records, with user_id following uid. The
 * test adds a fan before opening "me", so both counters start at 1.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.fragment.my.MeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Whom I follow and my fans from "me", with unfollow and follow back. */
@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {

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

    /**
     * Counts the follow records from one user to another; the test expects 0 after an unfollow and
     * 1 after a follow.
     */
    private long follows(String from, String to) {
        return server.records("concerns").stream()
                .filter(c -> from.equals(c.get("user_id").getAsString()) && to.equals(c.get("uid").getAsString())).count();
    }

    @Test
    public void unfollowFromFollowingAndFollowBackFromFans() {
        // The record is added before "me" opens, so the first counts already include this fan.
        JsonObject fan = new JsonObject(); // 孙丽 (1004) follows this doctor
        fan.addProperty("id", 9);
        fan.addProperty("user_id", "1004");
        fan.addProperty("uid", "1001");
        server.records("concerns").add(fan);
        MeSteps.me(app);
        assertEquals("1", MeSteps.count(app, R.id.fans_count)); // counted from the follows kept
        assertEquals("1", MeSteps.count(app, R.id.guanzhu_count));

        app.click("关注");
        assertTrue(app.follow() instanceof FriendListActivity);
        assertTrue(app.describe(), app.await(() -> app.describe().contains("赵强"), 5000));
        app.click("取消关注");
        assertTrue(app.await(() -> app.describe().contains("加关注"), 5000));
        assertEquals(0, follows("1001", "1003"));
        // Redrawing the rows checks that the button state is kept in the list's data, not only in
        // the row that was tapped.
        ListView list = app.front().findViewById(R.id.lv_pull); // the row drawn again, as after scrolling back to it
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        app.idle(10);
        assertTrue(app.describe(), app.describe().contains("加关注") && !app.describe().contains("取消关注"));
        // Closing the list and going back makes "me" load its counters again.
        app.top().finish();
        app.back();
        assertTrue(app.await(() -> MeSteps.count(app, R.id.guanzhu_count).equals("0"), 5000));

        app.click("粉丝");
        assertTrue(app.follow() instanceof FriendListActivity);
        assertTrue(app.await(() -> app.describe().contains("孙丽"), 5000));
        app.click("加关注");
        assertTrue(app.await(() -> app.describe().contains("取消关注"), 5000));
        assertEquals(1, follows("1001", "1004"));
        app.top().finish();
        app.back();
        assertTrue(app.await(() -> MeSteps.count(app, R.id.guanzhu_count).equals("1"), 5000));

        app.click("关注"); // the list now holds the fan followed back, not the one dropped
        app.follow();
        assertTrue(app.await(() -> app.describe().contains("孙丽"), 5000));
        assertTrue(!app.describe().contains("赵强"));
    }
}
