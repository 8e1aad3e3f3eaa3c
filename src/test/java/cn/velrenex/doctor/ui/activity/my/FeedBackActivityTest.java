/*
 * Exercises the feedback screen opened from the logged-in "me" page. One test fills in text,
 * contact and two pictures, then checks the single record the stub server stores. The other checks
 * that blank fields are refused with a toast and that no request is sent. setUp opens the screen,
 * so both tests start on FeedBackActivity. dbg prints the view tree with sizes, visibility and
 * whether each ImageView's bitmap has been recycled.
 */
package cn.velrenex.doctor.ui.activity.my;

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
import cn.velrenex.doctor.ui.fragment.my.MeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback from the workbench, with pictures; empty fields are refused by the app. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        MeSteps.logIn(app);
        // Every test depends on this tap landing on FeedBackActivity; if it opens another screen,
        // setUp fails before any test body runs.
        assertTrue(MeSteps.tap(app, R.id.ll_yizhu) instanceof FeedBackActivity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start draws: pictures are decoded and drawn for real
    public void feedbackWithTwoPicturesIsSentAndTheScreenCloses() throws Exception {
        app.type(R.id.activity_feedback_content, "随访提醒没有按时推送");
        app.type(R.id.activity_feedback_phone, "13800000001");
        // Each round taps the add button and then picks one picture, so two rounds give the two
        // entries checked later in the record's "file" array.
        for (int i = 0; i < 2; i++) {
            app.front().findViewById(R.id.addpci_btn).performClick();
            MeSteps.pickPicture(app);
        }
        app.screenshot(java.io.File.createTempFile("feedback", ".png")); // draws both thumbnails
        dbg(app.top().getWindow().getDecorView(), "");
        app.click("提交");
        assertEquals("反馈已提交,感谢您的支持!", app.toast());
        // Exactly one record in the "feedbacks" collection shows that the submit was sent once.
        List<JsonObject> sent = server.records("feedbacks");
        assertEquals(1, sent.size());
        assertEquals("随访提醒没有按时推送", sent.get(0).get("info").getAsString());
        // The contact number is read from the record's "contect" field, spelled as it is stored.
        assertEquals("13800000001", sent.get(0).get("contect").getAsString());
        assertEquals(2, sent.get(0).get("file").getAsJsonArray().size());
        // The second picture's "value" must start with the stub server's base url followed by
        // "/files/", which shows the record holds a server file address and not a local path.
        String picture = sent.get(0).get("file").getAsJsonArray().get(1).getAsJsonObject().get("value").getAsString();
        assertTrue(picture, picture.startsWith(server.url() + "/files/"));
        // After a successful submit the feedback screen has closed, leaving MainActivity on top.
        assertTrue(app.top() instanceof cn.velrenex.doctor.ui.MainActivity);
    }

    /**
     * Recurses depth-first through every ViewGroup, adding one space of indent per level; the rec=
     * part is printed only for an ImageView holding a BitmapDrawable.
     */
    static void dbg(android.view.View v, String ind) {
        System.out.println("DBG" + ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility()
            + (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable ? " rec=" + ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap().isRecycled() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dbg(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }
    @Test
    public void emptyTextOrContactIsRefusedWithoutAsking() {
        // The content is left empty while the contact is filled, so the first toast must be the
        // empty-content one.
        app.type(R.id.activity_feedback_phone, "13800000001");
        app.click("提交");
        assertEquals("反馈内容为空", ShadowToast.getTextOfLatestToast());
        // Content padded with spaces passes, while a contact of a single space is refused, so a
        // whitespace-only contact counts as empty.
        app.type(R.id.activity_feedback_content, "  建议  ");
        app.type(R.id.activity_feedback_phone, " ");
        app.click("提交");
        assertEquals("联系方式为空", ShadowToast.getTextOfLatestToast());
        // Waiting 300 ms gives any request still pending time to reach the server before the test
        // checks that none did.
        app.idle(300);
        assertTrue(server.records("feedbacks").isEmpty());
        assertTrue(server.requests().stream().noneMatch(r -> r.endsWith("user/feedback")));
    }
}
