/*
 * Tests the older surgery screens. myBookings opens the surgery doctor list, waits for its data
 * and follows 我的预约 to AppointmentActivity. tapRow and text locate a list row by its visible text
 * and click it the way the ListView would. One test opens a booking's web page and checks the
 * loaded page content. The other empties the server's surgery_orders records first and expects the
 * empty hint.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Older screens, 转诊/手术: the surgery doctors, my bookings and a booking's page (no current screen asks for these). */
@RunWith(RobolectricTestRunner.class)
public class ShouShuAcitivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity myBookings() {
        Activity doctors = app.open(new Intent(RuntimeEnvironment.getApplication(), ShouShuAcitivity.class));
        // The doctor list must show the seeded doctor and procedure before the bookings button is
        // used.
        assertTrue(app.describe(), app.await(() -> app.describe().contains("李静") && app.describe().contains("腹腔镜胆囊切除"), 5000));
        app.click("我的预约");
        Activity bookings = app.follow();
        assertTrue(app.describe(), bookings instanceof AppointmentActivity);
        return bookings;
    }

    /** Taps the list row showing the text, as a finger on the row would. */
    private void tapRow(Activity screen, String text) {
        ListView list = (ListView) screen.findViewById(R.id.lv_pull);
        // Only rows currently attached to the list are searched; a row scrolled off screen is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row).contains(text)) {
                // A child index is converted to an adapter position by adding the first visible
                // position, for example child 1 with first visible 3 gives position 4.
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                app.idle(10);
                return;
            }
        }
        throw new AssertionError("no row shows " + text + "\n" + app.describe());
    }

    private static String text(View v) {
        // A TextView gives its own text, a group gives its children's texts each followed by a
        // space, and any other view gives an empty string.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void myBookingsListOnlyMineAndOneOpensItsPage() {
        Activity bookings = myBookings();
        assertTrue(app.describe(), app.await(() -> app.describe().contains("冠脉介入手术"), 5000));
        // The other doctor's booking is absent, so the list is filtered to the logged-in doctor.
        assertFalse(app.describe().contains("胆囊切除手术")); // another doctor's booking
        tapRow(bookings, "冠脉介入手术");
        Activity page = app.follow();
        assertTrue(app.describe(), page instanceof ShouShuWebActivity);
        String url = app.loadedUrl(R.id.shoushu_web);
        // AppDriver.page loads the URL's content; the booking number must be in it, not just
        // somewhere in the URL.
        assertTrue(url, AppDriver.page(url).contains("20240301001"));
    }

    @Test
    public void noBookingsShowsTheEmptyHint() {
        // The records are cleared before the screen opens, so its first request already returns
        // nothing.
        server.records("surgery_orders").clear();
        Activity bookings = myBookings();
        assertTrue(app.await(() -> bookings.findViewById(R.id.ll_none).isShown(), 5000));
        assertTrue(app.describe().contains("您还没有预约过转诊/手术"));
    }
}
