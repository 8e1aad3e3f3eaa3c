/*
 * Seeds one topic record into the stub server, then walks from the "me" tab into the topics
 * screen. It taps a row in the topics list and then a row in the replies list. Each tap must open
 * the post screen with the expected article id. opened() checks the post and returns to the list,
 * so the second lookup starts from the same screen.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.fragment.my.MeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My topics and my replies, each opening its post. */
@RunWith(RobolectricTestRunner.class)
public class MineThemeActivityTest {

    /**
     * One driver per test; it navigates screens and reads toasts and dialogs. The server is
     * replaced in each setUp and stopped in tearDown.
     */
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

    /** The post a row opened; then back to the list. */
    private String opened(Activity post) {
        assertTrue(post instanceof GroupArticalActivity);
        // The post is finished before back() so the topics screen is on top again. The article id
        // is still read from the finished activity's intent.
        post.finish();
        app.back();
        return post.getIntent().getStringExtra("group_articleid");
    }

    @Test
    public void myTopicsAndMyRepliesOpenTheirPosts() {
        JsonObject mine = new JsonObject(); // a post of this doctor's in the circles
        mine.addProperty("id", "41");
        mine.addProperty("type", "topic");
        mine.addProperty("quanzi_id", "1");
        mine.addProperty("title", "高血压合并糖尿病的降压目标");
        mine.addProperty("content", "讨论");
        mine.addProperty("author_id", "1001");
        mine.addProperty("friendly_date", "2天前");
        // Added before the screen opens, so the list's first request already returns it. The reply
        // row checked later is not seeded here; it comes from the server's own records.
        server.records("topics").add(mine);

        MeSteps.me(app);
        app.click("我的话题");
        assertTrue(app.follow() instanceof MineThemeActivity);
        assertEquals("41", opened(MeSteps.row(app, R.id.move_list, "高血压合并糖尿病的降压目标")));

        // opened() has already returned to this screen, so the tab switch needs no follow().
        app.click("已回复");
        // my answer in that topic
        assertEquals("21", opened(MeSteps.row(app, R.id.reply_list, "每周医答：高血压患者如何用药")));
    }
}
