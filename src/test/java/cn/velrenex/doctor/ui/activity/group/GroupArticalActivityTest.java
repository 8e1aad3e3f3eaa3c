/*
 * Robolectric tests for the circle's post screen, driven through AppDriver against a StubServer
 * started fresh for each test. `open` walks from the workbench into the academic circle once per
 * test, then taps a row of the "all" list. `reopen` finishes the post and goes back, so the next
 * open loads the post from the server again. The tests cover a reply with text, an uploaded
 * picture and an @ name; like and collect state read back after reopening; a share; an empty reply
 * refused before any request; and reply paging with a new reply added exactly once.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ArticleReplyBean;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Read a post from the circle; reply with text, a picture and an @ name; like, collect, share; reopen. */
@RunWith(RobolectricTestRunner.class)
public class GroupArticalActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    /**
     * Cached so repeated opens reuse the circle screen instead of navigating from the workbench
     * again.
     */
    private GroupContentTabAcitivity circle;

    @Before
    public void setUp() {
        server = AppDriver.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the circle's post with that title (rows newest first: 13, 12, 11). */
    private GroupArticalActivity open(int row, String title) {
        if (circle == null) circle = (GroupContentTabAcitivity) Community.fromWorkbench(app, "学术讨论圈");
        ListView all = Community.list(circle.allFragment, R.id.lv_main);
        // On failure the message carries app.describe(), showing what was on screen when the wait
        // timed out.
        if (!app.await(() -> Community.rows(all) > row, 5000)) throw new AssertionError(app.describe());
        Community.tap(app, all, row);
        GroupArticalActivity post = (GroupArticalActivity) app.follow();
        if (!app.await(() -> app.describe().contains(title), 5000)) throw new AssertionError(app.describe());
        return post;
    }

    private GroupArticalActivity reopen(GroupArticalActivity post, int row, String title) {
        post.finish();
        app.back();
        return open(row, title);
    }

    private ListView replies() {
        return (ListView) app.top().findViewById(R.id.group_article_list);
    }

    @Test
    public void replyWithTextPictureAndAnAtNameShowsUnderThePost() {
        // Row 1 is post 12, which is why its replies are stored under topic_id "12" below.
        GroupArticalActivity post = open(1, "妊娠期高血压的用药选择");
        Community.tap(app, R.id.bottom_input);
        Dialog reply = app.dialog();
        ((EditText) reply.findViewById(R.id.tweet_detail_foot_editer)).setText("同意楼主，");

        reply.findViewById(R.id.tweet_detail_foot_image_layout).performClick();
        // The short idle lets the picture panel appear before a picture is added to it.
        app.idle(200);
        Community.addPicture(app, post, reply.findViewById(R.id.addpic_layout), Community.picture("reply.png"));

        reply.findViewById(R.id.tweet_detail_foot_at_layout).performClick();
        // The @ screen first lists the doctors the logged-in user follows; its search screen
        // narrows that list by typed text.
        AiTeActivity at = (AiTeActivity) app.follow();
        assertTrue(app.await(() -> app.describe().contains("赵强"), 5000)); // the doctors I follow
        Community.tap(app, R.id.search_at);
        app.follow();
        app.type(R.id.city_hospital_seach, "赵");
        ListView found = (ListView) app.front().findViewById(R.id.search_list);
        assertTrue(app.await(() -> Community.rows(found) == 1, 5000));
        Community.tap(app, found, 0);
        app.back();                  // the @ list passes the name on
        // The first back leaves the search screen and passes the name to the @ list; the second
        // returns to the post, where the name is appended after the existing text, followed by a
        // space.
        assertTrue(app.back() == post);
        assertEquals("同意楼主，@赵强 ", ((EditText) reply.findViewById(R.id.tweet_detail_foot_editer)).getText().toString());

        // Toasts are cleared so any later toast check only sees what this publish produces.
        ShadowToast.reset();
        reply.findViewById(R.id.tweet_detail_foot_pubcomment).performClick();
        // The wait is longer than elsewhere (8000 ms) because the picture is uploaded before the
        // reply is posted.
        assertTrue(app.await(() -> app.describe().contains("同意楼主，@赵强"), 8000));
        List<JsonObject> stored = Community.records(server, "topic_replies", "topic_id", "12");
        assertEquals(1, stored.size());
        assertEquals("1001", stored.get(0).get("user_id").getAsString());
        // An imgs value containing /files/ shows the picture went to the server and its address
        // was stored with the reply.
        assertTrue(stored.get(0).get("imgs").getAsString().contains("/files/"));
        assertEquals("1评论", ((TextView) app.top().findViewById(R.id.coment_count)).getText().toString());
    }

    @Test
    public void likeAndCollectComeBackOnReopeningAndShareIsReported() {
        GroupArticalActivity post = open(1, "妊娠期高血压的用药选择");
        Community.tap(app, R.id.zan_floor_btn_layout);
        // The like count arrives asynchronously, so the test waits until the label reads 1.
        assertTrue(app.await(() -> "1".contentEquals(((TextView) app.top().findViewById(R.id.zan_floor_text)).getText()), 5000));
        assertEquals("收藏成功", Community.toastOf(app, () -> Community.tap(app, R.id.save_image)));

        post = reopen(post, 1, "妊娠期高血压的用药选择");
        // `post` is reassigned, so lambdas need this effectively final copy.
        GroupArticalActivity reopened = post;
        assertEquals("1", ((TextView) post.findViewById(R.id.zan_floor_text)).getText().toString());
        assertTrue(post.findViewById(R.id.zan_floor_btn_image).isSelected());
        // The like state is checked right away, but the collect mark is awaited because it can
        // appear later than the post itself.
        assertTrue(app.await(() -> reopened.findViewById(R.id.save_image).isSelected(), 5000));

        Community.tap(app, R.id.zan_floor_btn_layout);
        // With no likes the label shows the plain like word rather than 0.
        assertTrue(app.await(() -> "赞".contentEquals(((TextView) reopened.findViewById(R.id.zan_floor_text)).getText()), 5000));
        assertEquals("取消收藏成功", Community.toastOf(app, () -> Community.tap(app, R.id.save_image)));
        post = reopen(post, 1, "妊娠期高血压的用药选择");
        GroupArticalActivity again = post;
        assertEquals("赞", ((TextView) post.findViewById(R.id.zan_floor_text)).getText().toString());
        // Waiting for a false value cannot tell "not yet loaded" from "not collected", so the test
        // idles long enough for the state to arrive before checking.
        app.idle(500);
        assertFalse(again.findViewById(R.id.save_image).isSelected());

        Community.tap(app, R.id.right_btn_layout);
        Community.share(app, "微信好友");
        // Picking a share target should make the app report the share, which appears as a shares
        // record for user 1001.
        assertTrue(app.await(() -> !Community.records(server, "shares", "user_id", "1001").isEmpty(), 5000));
    }

    @Test
    public void emptyReplyIsRefusedWithoutAsking() {
        open(1, "妊娠期高血压的用药选择");
        Community.tap(app, R.id.bottom_input);
        ShadowToast.reset();
        app.dialog().findViewById(R.id.tweet_detail_foot_pubcomment).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The idle gives any request time to go out, so the absence of topic/reply shows the check
        // happened on the device.
        app.idle(500);
        assertFalse(server.requests().toString().contains("topic/reply"));
    }

    @Test
    public void repliesComeTenAPageAndANewReplyOnTheLastPageIsAddedOnce() {
        // Adds 11 replies (ids 702 to 712) to post 11. Together with the post's existing reply
        // that makes 12: one page of 10, then 2 more after scrolling.
        for (int i = 2; i <= 12; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("id", "" + (700 + i));
            r.addProperty("topic_id", "11");
            r.addProperty("content", "第" + i + "条回复");
            JsonObject author = new JsonObject();
            author.addProperty("uid", "1004");
            author.addProperty("loginname", "孙丽");
            r.add("author", author);
            server.records("topic_replies").add(r);
        }
        open(2, "房颤患者抗凝治疗的几点体会");
        assertTrue(app.await(() -> Community.rows(replies()) == 10, 5000));
        Community.scrollToEnd(app, replies());
        assertTrue(app.await(() -> Community.rows(replies()) == 12, 5000));

        Community.tap(app, R.id.bottom_input);
        ((EditText) app.dialog().findViewById(R.id.tweet_detail_foot_editer)).setText("第13条回复");
        app.dialog().findViewById(R.id.tweet_detail_foot_pubcomment).performClick();
        assertTrue(app.await(() -> Community.rows(replies()) == 13, 8000));
        app.idle(500);
        // Repeating the count after an idle shows the new reply was added once and did not appear
        // a second time after a delay.
        assertEquals(13, Community.rows(replies()));
        ListView l = replies();
        // Positions include header views, so the 13th reply sits at header count plus 12.
        assertEquals("第13条回复", ((ArticleReplyBean) l.getItemAtPosition(l.getHeaderViewsCount() + 12)).getContent());
    }
}
