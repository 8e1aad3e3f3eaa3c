/*
 * Opens "my account" from the "me" page and checks the income figures loaded from the stub server.
 * It then uses the title bar's right-button menu to reach the monthly history, whose groups expand
 * to show details, and then the FAQ screen.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.fragment.my.MeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Income figures on "my account", the monthly history and the FAQ from its menu. */
@RunWith(RobolectricTestRunner.class)
public class MineAccountActivityTest {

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

    @Test
    public void incomeFiguresThenTheHistoryAndTheFaqFromTheMenu() {
        MeSteps.me(app);
        app.click("我的账户");
        assertTrue(app.follow() instanceof MineAccountActivity);
        // The figures load asynchronously, so the test awaits the first one and then reads the
        // others at once.
        assertTrue(app.await(() -> app.describe().contains("12680.00"), 5000));
        assertTrue(app.describe(), app.describe().contains("860.00") && app.describe().contains("月结"));

        // right_btn opens a menu; MeSteps.menu picks an entry by its text and returns the screen
        // that entry opened.
        app.front().findViewById(R.id.right_btn).performClick();
        assertTrue(MeSteps.menu(app, "历史明细") instanceof ShouruActivity);
        assertTrue(app.describe(), app.await(() -> app.describe().contains("980.00元"), 5000));
        assertTrue(app.describe(), app.describe().contains("1020.00元"));
        ExpandableListView months = (ExpandableListView) app.front().findViewById(R.id.shouru_list);
        // Group 1 is the second month in the list; expanding it and idling brings its 620.00
        // detail into the view tree.
        months.expandGroup(1);
        app.idle(10);
        assertTrue(app.describe(), app.describe().contains("620.00"));
        // Finishing the history and going back leaves the account screen in front for the second
        // use of the menu.
        app.top().finish();
        app.back();

        app.front().findViewById(R.id.right_btn).performClick();
        assertTrue(MeSteps.menu(app, "服务说明") instanceof YiwenActivity);
    }
}
