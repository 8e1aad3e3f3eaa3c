/*
 * Publishes topics from the academic circle's post screen, opened through the workbench. The first
 * test adds two generated pictures through the gallery result and draws the screen. It then
 * publishes and checks the stored topic record: one record, two image paths, author 1001. Finally
 * it reopens the circle to find the new row. The second test shows that an empty title or short
 * text is refused by a toast and sends no create request.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Post a topic with title, text and pictures from the academic circle; it appears there. */
@RunWith(RobolectricTestRunner.class)
public class AddNewArticalActivityTest {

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
     * Logs in, opens the circle from the workbench and then its post screen; the cast fails if
     * another screen came up.
     */
    private AddNewArticalActivity openFromCircle() {
        Community.fromWorkbench(app, "学术讨论圈");
        app.click("发帖");
        return (AddNewArticalActivity) app.follow();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start draws: pictures are decoded and drawn for real
    public void postWithTwoPicturesAppearsInTheCircle() throws Exception {
        AddNewArticalActivity add = openFromCircle();
        app.type(R.id.article_title, "心衰患者利尿剂调整");
        app.type(R.id.article_content_edittext, "分享一个心衰患者利尿剂剂量调整的病例。");
        for (String name : new String[]{"ecg.png", "echo.png"}) {
            // Each pass reopens the picture menu, so the two pictures go through separate gallery
            // results.
            app.front().findViewById(R.id.bottom_add_input_picbtn_layout).performClick();
            app.click("相册");
            Community.pickPicture(app, add, Community.picture(name));
        }
        app.screenshot(java.io.File.createTempFile("post", ".png")); // draws both thumbnails
        assertEquals("发表成功", Community.toastOf(app, () -> Community.tap(app, R.id.tv_publish)));

        List<JsonObject> posted = Community.records(server, "topics", "title", "心衰患者利尿剂调整");
        assertEquals(1, posted.size());
        // Splitting on /files/ gives one more piece than there are paths, so for example two
        // uploaded paths give three pieces and the count 2.
        assertEquals(2, posted.get(0).get("imgs").getAsString().split("/files/").length - 1);
        assertEquals("1001", posted.get(0).get("author_id").getAsString());

        app.back().onBackPressed(); // the circle, closed
        app.back();
        app.click("学术讨论圈");
        GroupContentTabAcitivity circle = (GroupContentTabAcitivity) app.follow();
        ListView all = Community.list(circle.allFragment, R.id.lv_main);
        // The circle lists three posts before this one, so four rows means the new topic is there.
        assertTrue(app.await(() -> Community.rows(all) == 4, 5000));
        assertTrue(app.describe().contains("心衰患者利尿剂调整"));
    }

    @Test
    public void emptyTitleOrTextShorterThanFiveIsRefusedWithoutAsking() {
        openFromCircle();
        app.type(R.id.article_title, "");
        app.type(R.id.article_content_edittext, "五个字以上的内容");
        app.front().findViewById(R.id.tv_publish).performClick();
        assertEquals("内容和标题不能为空且内容字数不能小于五个", ShadowToast.getTextOfLatestToast());

        // The reset ensures that the second check reads the toast from the second attempt, not the
        // first.
        ShadowToast.reset();
        app.type(R.id.article_title, "标题");
        app.type(R.id.article_content_edittext, "四个字的");
        app.front().findViewById(R.id.tv_publish).performClick();
        assertEquals("内容和标题不能为空且内容字数不能小于五个", ShadowToast.getTextOfLatestToast());
        // Idling gives any stray request time to reach the server before the request log is
        // checked.
        app.idle(500);
        assertFalse(server.requests().toString().contains("topic/create"));
    }
}
