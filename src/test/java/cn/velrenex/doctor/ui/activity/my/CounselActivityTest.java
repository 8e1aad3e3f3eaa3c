/*
 * Drives the app through the "me" tab into CounselActivity and checks the per-date answer counts
 * it lists against the stub server's data. Each test gets its own stub server, and rows turns the
 * screen's list adapter into "date count" strings so the whole list can be compared as one string.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ConsultingCount;
import cn.velrenex.doctor.ui.fragment.my.MeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The doctor's consult answers by date, from "我的咨询" on the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class CounselActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        // A new stub server for each test keeps records added by one test from reaching the next,
        // and tearDown stops it before the next setUp starts another.
        server = AppDriver.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns an empty list while the list has no adapter yet, because the loop checks a for null
     * before each read. Each item is cast to ConsultingCount, so an item of any other type fails
     * the test with a ClassCastException.
     */
    private static List<String> rows(Activity screen) {
        ListAdapter a = ((ListView) screen.findViewById(R.id.listView)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            ConsultingCount c = (ConsultingCount) a.getItem(i);
            out.add(c.getQa_date() + " " + c.getQa_count());
        }
        return out;
    }

    @Test
    public void answerCountsAreListedByDateNewestFirst() {
        MeSteps.me(app);
        app.click("我的咨询");
        Activity counts = app.follow();
        assertTrue(counts instanceof CounselActivity);
        // The counts arrive asynchronously, so the test waits up to 5000 ms for at least one row
        // before comparing the full list.
        assertTrue(app.await(() -> rows(counts).size() > 0, 5000));
        assertEquals("[2023-11-15 7, 2023-11-14 2, 2023-11-13 4]", rows(counts).toString()); // only this doctor's
        assertTrue(app.describe(), app.describe().contains("回答数据") && app.describe().contains("2023-11-15"));
    }
}
