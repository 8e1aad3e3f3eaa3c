/*
 * Opens the notification centre from "me" after storing one unread follow request. It checks the
 * unread badges, the rows of each tab and the screen each row opens. MeSteps.row finds a row by
 * the name it shows, taps it and returns the opened screen. opened then finishes that screen and
 * goes back, so the next row is tapped on the centre again.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.home.PrivateChatActivity;
import cn.velrenex.doctor.ui.fragment.my.MeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The notification centre's three tabs (follow requests, notices, private letters) and where their rows lead. */
@RunWith(RobolectricTestRunner.class)
public class MineNotificationActivityTest {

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

    /** The screen a row opened; then back to the notification centre. */
    private Activity opened(Activity target) {
        // Finishing before going back leaves the centre in front for the next row; the finished
        // screen is still returned so its type and extras can be checked.
        target.finish();
        app.back();
        return target;
    }

    @Test
    public void threeTabsListTheirRowsAndOpenTheirTargets() {
        JsonObject request = new JsonObject(); // an unread follow request
        request.addProperty("doct_id", "1001");
        request.addProperty("type", "follow");
        request.addProperty("is_read", 0);
        // The request is stored before MeSteps.me, so the centre loads with it already present.
        server.records("messages").add(request);
        MeSteps.me(app);
        app.click("消息");
        assertTrue(app.follow() instanceof MineNotificationActivity);
        TextView noticeDot = (TextView) app.front().findViewById(R.id.tongzhi_red);
        TextView requestDot = (TextView) app.front().findViewById(R.id.suizheng_red);
        // Both badges must be visible and read 1. The notice badge is awaited because the counts
        // load asynchronously, and the request badge is then checked at once.
        assertTrue(app.await(() -> noticeDot.isShown() && "1".contentEquals(noticeDot.getText()), 5000));
        assertTrue(requestDot.isShown() && "1".contentEquals(requestDot.getText()));
        assertTrue(app.describe(), app.await(() -> app.describe().contains("备注：胸闷"), 5000)); // a follow request

        app.click("通知");
        Activity home = opened(MeSteps.row(app, R.id.tongzhi_list, "赵强"));
        assertTrue(home instanceof DoctorHomeActivity);
        // This notice row opens the home page of doctor 1003, passed as the "user_id" extra.
        assertEquals("1003", home.getIntent().getStringExtra("user_id"));
        Activity post = opened(MeSteps.row(app, R.id.tongzhi_list, "孙丽"));
        assertTrue(post instanceof GroupArticalActivity);
        // The other notice row opens article "11" through the "group_articleid" extra.
        assertEquals("11", post.getIntent().getStringExtra("group_articleid"));

        app.click("私信");
        // The letter row opens the private chat; as the last step, the chat is left open.
        Activity chat = MeSteps.row(app, R.id.letter_list, "赵强");
        assertTrue(chat instanceof PrivateChatActivity);
    }
}
