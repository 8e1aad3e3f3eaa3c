/*
 * Checks how the app handles Tencent XG push feedback through the SDK's delivery hooks. A clicked
 * push is first stored on App, then consumed by the main screen after the splash. A shown push is
 * observed through two side effects: the list-update broadcast Robolectric records, and the count
 * requests that reach the StubServer. Each test starts the server before logging in and stops it
 * afterwards.
 */
package cn.velrenex.doctor.service.push;

import android.app.Activity;
import android.content.Context;

import com.tencent.android.tpush.XGPushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K2: Tencent XG push feedback: a tapped notification is routed by the next main screen; a shown one refreshes the red dots. */
@RunWith(RobolectricTestRunner.class)
public class XinGeMessageReceiverTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // The server has to run before logIn, because logging in already talks to it.
        server = AppDriver.server();
        app.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tappedPushIsStoredAndTheAppOpensItsPost() {
        XGPushManager.deliverClicked(context, "{\"msg_type\":\"group\",\"topic_id\":\"7\"}");
        // A short idle lets the receiver's posted work run before App's stored push is read.
        app.idle(10);
        assertEquals("group", App.getPushContent().getMsg_type());
        assertEquals("7", App.getPushContent().getTopic_id());

        app.follow(); // the SDK opens the app: splash, then the main screen routes the stored push
        // Idling 1100 ms gives the splash time to hand over to the main screen, which then starts
        // the post.
        app.idle(1100);
        Activity post = app.follow();
        assertTrue(app.describe(), post instanceof GroupArticalActivity);
        assertEquals("7", post.getIntent().getStringExtra("group_articleid"));
        // Once routed, the stored push is cleared, so a later start would not open the same post
        // again.
        assertEquals(null, App.getPushContent());
    }

    /**
     * Counts every recorded broadcast with this action since the test began, so the count is
     * cumulative across both pushes.
     */
    private long listUpdates() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.qq.xgdemo.activity.UPDATE_LISTVIEW".equals(i.getAction())).count();
    }

    private long redDotRequests() {
        return server.requests().stream().filter(r -> r.endsWith("/api/v1/msg/new/count")).count();
    }

    @Test
    public void shownPushRefreshesTheListsAndRedDotsButNotForPatientTypes() {
        app.await(() -> redDotRequests() > 0, 5000); // the main screen's own refresh
        // Snapshotting the count after the main screen's own refresh means that only the push's
        // extra request is measured below.
        long requests = redDotRequests();
        XGPushManager.deliverShown(context, 11, "好孕帮", "新回复", "{\"msg_type\":\"reply_comm\",\"topic_id\":\"7\"}");
        app.idle(600);
        assertEquals(1, listUpdates());
        assertTrue(app.await(() -> redDotRequests() == requests + 1, 5000));

        XGPushManager.deliverShown(context, 12, "好孕帮", "随访", "{\"msg_type\":\"follow\"}");
        app.idle(600);
        // The count staying at 1 shows that the follow-type push sent no second list update.
        assertEquals(1, listUpdates());
    }
}
