/*
 * Sends Getui pass-through payloads through PushManager.deliverMessage, runs the services so the
 * intent service handles them, and examines the notification that appears. A payload's msg_type
 * chooses the target screen and its extras. The content intent's saved intents show MainActivity
 * under that target, and a tap through the driver checks the screen that really opens. Payloads
 * that are unknown, incomplete or not JSON must produce no new notification.
 */
package cn.velrenex.doctor.service.getui;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.group.SeekHelpDetailActivity;
import cn.velrenex.doctor.ui.activity.group.TopicDetailActivity;
import cn.velrenex.doctor.ui.activity.group.WeekDocReplyActivity;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K1: a Getui pass-through message becomes a notification whose tap opens its screen over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HybGeTuiIntentServiceTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        server = AppDriver.server();
        app.logIn(); // the main screen registers the intent service with the push SDK
        app.runServices();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Hands a payload to the app the way the Getui SDK does, and lets the intent service run. */
    private Notification push(String json) {
        // The notifications that existed before delivery. The first one not in this list is the
        // new one, and null means the payload raised none.
        List<Notification> old = app.notifications();
        assertTrue(PushManager.getInstance().deliverMessage(RuntimeEnvironment.getApplication(),
                json.getBytes(StandardCharsets.UTF_8), "task-1", "msg-1"));
        app.runServices();
        for (Notification n : app.notifications()) if (!old.contains(n)) return n;
        return null;
    }

    /** The screens the notification's tap starts: the main screen as task root, then the target. */
    private static Intent target(Notification n) {
        List<Intent> intents = Arrays.asList(shadowOf(n.contentIntent).getSavedIntents());
        // Anything other than exactly two intents fails here, so every payload that notifies must
        // build this two-screen stack.
        assertEquals(2, intents.size());
        assertEquals(MainActivity.class.getName(), intents.get(0).getComponent().getClassName());
        return intents.get(1);
    }

    @Test
    public void groupMessageNotifiesAndTapOpensThePostOverTheMainScreen() {
        Notification n = push("{\"msg_type\":\"group\",\"topic_id\":\"7\",\"msg\":\"Statins after 75?\"}");
        // The text is a fixed prefix followed by the msg field.
        assertEquals("圈子热帖：Statins after 75?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The push SDK's feedback list must hold an entry for this task id and message id.
        assertTrue(PushManager.getInstance().getFeedback().contains("task-1/msg-1/90001"));
        assertEquals("7", target(n).getStringExtra("group_articleid"));

        Activity post = app.tap(n);
        assertTrue(app.describe(), post instanceof GroupArticalActivity);
        assertEquals("7", post.getIntent().getStringExtra("group_articleid"));
        // Finishing the post must reveal MainActivity beneath it, which shows the tap built a real
        // back stack.
        post.finish();
        assertTrue(app.top() instanceof MainActivity);
    }

    @Test
    public void eachMessageTypeTargetsItsScreen() {
        // Each type takes its id from its own field: found and msg_type_weekdoc from topic_id,
        // concern from author_id, help_reply from reply_id.
        Intent i = target(push("{\"msg_type\":\"found\",\"topic_id\":\"31\",\"msg\":\"a\"}"));
        assertEquals(FoundContentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("31", i.getStringExtra("art_id"));
        i = target(push("{\"msg_type\":\"concern\",\"author_id\":\"1002\",\"msg\":\"b\"}"));
        assertEquals(DoctorHomeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1002", i.getStringExtra("user_id"));
        i = target(push("{\"msg_type\":\"help_reply\",\"topic_id\":\"8\",\"reply_id\":\"80\",\"msg\":\"c\"}"));
        assertEquals(SeekHelpDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("80", i.getStringExtra("reply_id"));
        i = target(push("{\"msg_type\":\"msg_type_weekdoc\",\"topic_id\":\"9\",\"msg\":\"d\"}"));
        assertEquals(WeekDocReplyActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("9", i.getStringExtra("weekdoc_topic_id"));
        // a link opens the native screen its marker names, else the web page
        i = target(push("{\"msg_type\":\"link\",\"url\":\"https://h5.example/OtopicO55\",\"msg\":\"e\"}"));
        // A marker in the URL, O, a name, O, then the id, chooses the screen: OtopicO55 opens
        // TopicDetailActivity with topic_id 55.
        assertEquals(TopicDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("55", i.getStringExtra("topic_id"));
        i = target(push("{\"msg_type\":\"link\",\"url\":\"https://h5.example/OseekhelpO66\",\"msg\":\"f\"}"));
        // OseekhelpO66 gives seek_help_id 66; only that extra is checked.
        assertEquals("66", i.getStringExtra("seek_help_id"));
        i = target(push("{\"msg_type\":\"link\",\"url\":\"https://h5.example/page\",\"msg\":\"g\"}"));
        // A URL without a known marker opens BaseH5Activity, passing the full URL under
        // BUNDLE_URL.
        assertEquals(BaseH5Activity.class.getName(), i.getComponent().getClassName());
        assertEquals("https://h5.example/page", i.getStringExtra(BaseH5Activity.BUNDLE_URL));
        // nothing to show: an unknown type, a link without url, a payload that is not JSON
        assertNull(push("{\"msg_type\":\"unknown\",\"msg\":\"h\"}"));
        assertNull(push("{\"msg_type\":\"link\",\"msg\":\"i\"}"));
        assertNull(push("not json"));
    }

    @Test
    public void aFoundMessageOpensTheArticleTheServerHasUnderItsId() {
        Activity article = app.tap(push("{\"msg_type\":\"found\",\"topic_id\":\"11\",\"msg\":\"指南解读\"}"));
        assertTrue(app.describe(), article instanceof FoundContentActivity);
        // Article 11 is served at /files/art-11.html, and the web view found_content must report
        // that URL within 5 seconds.
        String page = server.url() + "/files/art-11.html";
        assertTrue(app.await(() -> page.equals(app.loadedUrl(R.id.found_content)), 5000));
        // The page text, as AppDriver.page gives it, must contain the expected keyword.
        assertTrue(AppDriver.page(page).contains("高血压"));
    }

    @Test
    public void identifyResultIsShownByTheNextMainScreen() {
        Notification n = push("{\"msg_type\":\"identify\",\"is_valid\":\"1\",\"msg\":\"ok\"}");
        assertEquals("认证通知", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The tap opens MainActivity itself, and the identify result message must appear on that
        // new main screen.
        Activity main = app.tap(n);
        assertTrue(app.describe(), main instanceof MainActivity);
        assertTrue(app.describe(), app.describe().contains("恭喜，您的认证已通过！"));
    }
}
