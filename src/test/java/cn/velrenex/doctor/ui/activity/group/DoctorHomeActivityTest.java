/*
 * Robolectric tests that drive the app through AppDriver against a StubServer started fresh for
 * each test, reach a post author's profile by tapping the author's picture, and check what the
 * profile shows. The follow button, the fan count and the posts list must survive leaving and
 * reopening the profile, so they must come back from the server. The `post` field keeps the post
 * screen open between profile visits, so each visit only repeats the tap on the author's picture.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.my.FriendListActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post's author's profile: follow / unfollow (kept on the stand-in), fans, posts, introduction. */
@RunWith(RobolectricTestRunner.class)
public class DoctorHomeActivityTest {

    /**
     * JUnit builds a new instance for every test, so this driver and the cached `post` below start
     * empty in each test.
     */
    private final AppDriver app = new AppDriver();
    private StubServer server;
    private GroupArticalActivity post;

    @Before
    public void setUp() {
        server = AppDriver.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the profile of the author of post 13 (赵强) by tapping the author's picture. */
    private DoctorHomeActivity profile() {
        // The post is opened only on the first call. Later calls need the post screen back on top,
        // which is why the test finishes the profile and goes back before calling again.
        if (post == null) post = Community.post(app, 0, "一例不典型心梗");
        Community.tap(app, R.id.article_author_icon);
        DoctorHomeActivity home = (DoctorHomeActivity) app.follow();
        // The hospital name appears once the profile data has loaded; up to 5000 ms is allowed.
        assertTrue(app.await(() -> app.describe().contains("示例市中医院"), 5000));
        return home;
    }

    private String text(int id) {
        return ((TextView) app.top().findViewById(id)).getText().toString();
    }

    @Test
    public void unfollowAndFollowAgainAreKeptFansAndPostsAreListed() {
        DoctorHomeActivity home = profile();
        assertEquals("赵强", text(R.id.home_page_name));
        assertEquals("已关注", text(R.id.add_attention));
        assertEquals("2", text(R.id.hoem_page_fans_count));

        // Only the button label is checked after unfollowing; the toast text is ignored.
        Community.toastOf(app, () -> Community.tap(app, R.id.add_attention_layout));
        assertEquals("关注", text(R.id.add_attention));
        // Finishing the profile and reloading it from the post proves the server kept the
        // unfollow, not only the on-screen button.
        home.finish();
        app.back();
        home = profile();
        assertEquals("关注", text(R.id.add_attention));
        assertEquals("1", text(R.id.hoem_page_fans_count));

        assertEquals("关注成功", Community.toastOf(app, () -> Community.tap(app, R.id.add_attention_layout)));
        home.finish();
        app.back();
        home = profile();
        assertEquals("已关注", text(R.id.add_attention));
        assertEquals("2", text(R.id.hoem_page_fans_count));

        // The profile's first support fragment holds the author's posts, which load
        // asynchronously; this author has 2.
        Fragment posts = home.getSupportFragmentManager().getFragments().get(0);
        ListView list = Community.list(posts, R.id.mylist);
        assertTrue(app.await(() -> Community.rows(list) == 2, 5000));

        Community.tap(app, R.id.look_fans);
        assertTrue(app.follow() instanceof FriendListActivity);
        assertTrue(app.await(() -> app.describe().contains("孙丽") && app.describe().contains("王明"), 5000));
    }

    @Test
    public void theIntroductionOpensInFull() {
        profile();
        Community.tap(app, R.id.expandable_text);
        assertTrue(app.follow() instanceof DoctorJianjieActivity);
        assertTrue(app.describe().contains("研究方向为心律失常的综合治疗"));
    }
}
