/*
 * Drives the consult page under Robolectric against a fresh server for each test. The first test
 * turns the consult service on for the seeded doctor and hosts the page. It waits for both patient
 * names, taps a row and checks the chat screen that opens. The second test stores the doctor as
 * unverified, hosts the page that replaces the list and checks that its add button leads to
 * verification. setUp takes a new server and tearDown stops it, so records one test changes never
 * reach the next.
 */
package cn.velrenex.doctor.ui.fragment.home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.ui.activity.group.Community;
import cn.velrenex.doctor.ui.activity.home.ChatTabActivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older consult page (unreplied and replied tabs) and the page an unverified doctor sees instead of a list. */
@RunWith(RobolectricTestRunner.class)
public class ConsultingFragmentTest {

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

    /** Taps the list row that shows the text, as a finger on that row does. */
    private void tapRow(String text) {
        android.view.View row = find(app.front(), text);
        if (row == null) throw new AssertionError("no row shows " + text + "\n" + app.describe());
        while (!(row.getParent() instanceof android.widget.AbsListView)) row = (android.view.View) row.getParent();
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Lets the work the click posted run, so the caller's follow() sees any screen it started.
        app.idle(10);
    }

    private static android.view.View find(android.view.View v, String text) {
        // Hidden views and everything under them are skipped, so a text only on an invisible view
        // never matches; the search is depth-first and returns the first visible match in child
        // order.
        if (v == null || v.getVisibility() != android.view.View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void unrepliedAndRepliedConsultsListAndOpenTheConversation() {
        // Changed before logIn, so the doctor record the app loads already carries the flag.
        server.records("doctors").get(0).addProperty("is_recomm", 2); // the consult service is on
        Community.touchMode();
        app.logIn();
        app.host(new ConsultingFragment());
        // The list loads from the server asynchronously, so this polls for up to 5000 ms; passing
        // describe() as the message prints the screen when it times out.
        assertTrue(app.describe(), app.await(() -> app.describe().contains("刘芳") && app.describe().contains("张伟"), 5000));
        tapRow("刘芳");
        assertTrue(app.follow() instanceof ChatTabActivity);
        // getIntExtra falls back to 0, so a chat screen started without from_tag fails this check
        // instead of passing silently.
        assertEquals(2, app.top().getIntent().getIntExtra("from_tag", 0));
    }

    @Test
    public void anUnverifiedDoctorIsSentToVerification() {
        Community.touchMode();
        app.logIn();
        // Written after logIn, so the page reads 0 even if logging in stores its own value.
        PreferenceUtilsUserInfo.putInt(RuntimeEnvironment.getApplication(), "isVaild", 0);
        app.host(new InFrontUnAuthFragment());
        app.click("添加");
        assertTrue(app.follow() instanceof AuthActivity);
    }
}
