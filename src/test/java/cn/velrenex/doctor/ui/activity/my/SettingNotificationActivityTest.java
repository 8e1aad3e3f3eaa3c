/*
 * Opens the push settings from the "me" tab in setUp and tests the real-time toggle. Turning it
 * off must write the device record with real-time "0", fixed-time "1" and type "Android". On
 * reopening, both toggles must show the saved state. If the server is down, the save fails, an
 * error toast shows and the toggle returns to on.
 */
package cn.velrenex.doctor.ui.activity.my;

import com.google.gson.JsonObject;
import com.zcw.togglebutton.ToggleButton;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Push settings are registered for the device and come back on reopening; a failed save is undone. */
@RunWith(RobolectricTestRunner.class)
public class SettingNotificationActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        MeSteps.me(app);
        app.click("设置");
        app.follow();
        app.click("推送设置");
        assertTrue(app.follow() instanceof SettingNotificationActivity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ToggleButton realtime() {
        // Looked up again on each call because reopening the screen replaces the views.
        return (ToggleButton) app.front().findViewById(R.id.real_time_toggle);
    }

    @Test
    public void turningRealTimeOffIsRegisteredAndShownAgain() {
        // Real-time push starts switched on.
        assertTrue(realtime().isToggleOn());
        app.click("实时推送"); // the switch its label names
        assertEquals("设置成功", app.toast());
        JsonObject device = server.records("devices").get(0);
        assertEquals("0", device.get("notification_at_real_time").getAsString());
        assertEquals("1", device.get("notification_at_fixed_time").getAsString());
        assertEquals("Android", device.get("device_type").getAsString());

        // Finishing and reopening makes the toggles show the saved state rather than the old
        // views.
        app.top().finish();
        app.click("推送设置");
        app.follow();
        assertFalse(realtime().isToggleOn());
        assertTrue(((ToggleButton) app.front().findViewById(R.id.fix_time_toggle)).isToggleOn());
    }

    @Test
    public void aSaveThatFailsPutsTheToggleBack() {
        server.stop();
        // Clicks the toggle itself; with the server stopped, its save request fails.
        realtime().performClick();
        assertEquals("加载失败，请稍后重试", app.toast());
        // A short idle before the check, so the toggle is read after it has switched back to on.
        app.idle(50);
        assertTrue(realtime().isToggleOn());
        // A new server is started so that tearDown's stop() has one to stop.
        server = AppDriver.server();
    }
}
