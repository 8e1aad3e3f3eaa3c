/*
 * Opens the older group-tabbed patient list and the patient picker directly by intent after login.
 * The group test waits until the pager has its three group pages and keeps them all alive. It then
 * inspects each page's list fragment for which pages show a given patient and how many rows they
 * hold.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.Community;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older patient list by group: a tab per group with that group's patients; the empty patient picker. */
@RunWith(RobolectricTestRunner.class)
public class FollowupNewActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        Community.touchMode();
        app.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachGroupTabListsItsPatients() {
        Activity groups = app.open(new Intent(RuntimeEnvironment.getApplication(), FollowupNewActivity.class));
        ViewPager pager = (ViewPager) groups.findViewById(R.id.pager);
        assertTrue(app.await(() -> pager.getAdapter().getCount() == 3, 5000)); // 其他, 高血压, 冠心病
        // Keeps two pages beside the current one alive, so all three group fragments have views at
        // the same time and can be counted.
        pager.setOffscreenPageLimit(2);
        app.idle(10);
        // group 0 holds every patient; 高血压 张伟 and 陈军 (no remark name, so his row shows none); 冠心病 刘芳
        assertTrue(app.describe(), app.await(() -> rows(groups, "刘芳").equals("[3, 1]") && rows(groups, "张伟").equals("[3, 2]"), 5000));
    }

    /** The number of rows of each group page that shows a name. */
    private static String rows(Activity groups, String name) {
        java.util.List<Integer> counts = new java.util.ArrayList<>();
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) groups).getSupportFragmentManager().getFragments()) {
            // Skips other fragments and those whose view is not created yet, since only a laid-out
            // list can be read.
            if (!(f instanceof cn.velrenex.doctor.ui.fragment.home.FollowupListFragment) || f.getView() == null) continue;
            android.widget.ListView l = (android.widget.ListView) f.getView().findViewById(android.R.id.list);
            boolean shows = false;
            for (int i = 0; i < l.getAdapter().getCount(); i++) {
                Object row = l.getAdapter().getItem(i);
                // A page counts as showing the patient when an adapter item's remark name equals
                // the name, whatever text the row displays.
                if (row instanceof renmetia.ChatSZList && name.equals(((renmetia.ChatSZList) row).getMark_name())) shows = true;
            }
            if (shows) counts.add(Community.rows(l));
        }
        // Sorted largest first so the result does not depend on fragment order. For example, a
        // patient in one group of one, plus the all-patients group of three, yields [3, 1].
        java.util.Collections.sort(counts, java.util.Collections.reverseOrder());
        return counts.toString();
    }

    @Test
    public void thePatientPickerOpensWithItsTitle() {
        app.open(new Intent(RuntimeEnvironment.getApplication(), RadioPatientActivity.class));
        app.see("选择患者");
    }
}
