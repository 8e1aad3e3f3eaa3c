/*
 * Drives the all-patients screen reached through 全部 on 我的患者, using AppDriver against the stub
 * server. Each test logs in through PatientSteps, opens AllPatientActivity and reads its rows as
 * text. With only the seeded patients, groups are listed inline with their counts, tapping a group
 * shows its patients on the same screen, and tapping a patient opens ChatTabActivity. After 300
 * more patients are added, the groups move to more_list and a group opens AllPatientMoreActivity.
 * The server taken in logIn is handed to PatientSteps.closeAll in tearDown.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My patients by group (全部 on 我的患者); over 300 patients each group opens in a list of its own. */
@RunWith(RobolectricTestRunner.class)
public class AllPatientActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        // Taken before logging in, because the login talks to this server and the 300-patient test
        // seeds its records first.
        server = AppDriver.server();
        PatientSteps.logIn(app);
    }

    @After
    public void tearDown() {
        PatientSteps.closeAll(app, server);
    }

    /**
     * Taps 全部 and returns the screen that opened; the describe() message dumps the screen if it is
     * some other activity.
     */
    private Activity allPatients() {
        app.click("全部");
        Activity all = app.follow();
        assertTrue(app.describe(), all instanceof AllPatientActivity);
        return all;
    }

    @Test
    public void groupsListTheirPatientsAndAPatientOpensTheChat() {
        PatientSteps.myPatients(app, "张伟");
        Activity all = allPatients();
        // The groups load asynchronously, so the test waits for exactly three rows before reading
        // them in their shown order.
        assertTrue(app.await(() -> PatientSteps.rows(all).size() == 3, 5000));
        List<String> groups = PatientSteps.rows(all);
        assertEquals("其他 0", groups.get(0));
        assertEquals("高血压 2", groups.get(1));
        assertEquals("冠心病 1", groups.get(2));

        // Tapping a group expands its patients inside the same screen, so the check runs on `all`
        // rather than on a newly opened activity.
        PatientSteps.tapRow(app, "高血压");
        assertTrue(PatientSteps.shows(all, "张伟"));
        PatientSteps.tapRow(app, "张伟");
        assertTrue(app.describe(), app.follow() instanceof ChatTabActivity);
    }

    @Test
    public void overThreeHundredPatientsEachGroupOpensItsOwnList() {
        // Adds patients with ids 10 to 309 to 冠心病; together with the one seeded 冠心病 patient this
        // makes the 301 that the next wait expects.
        for (int i = 0; i < 300; i++) server.records("patients").add(PatientSteps.patient(10 + i, "6" + i, "患者" + i, "2", "冠心病"));
        PatientSteps.myPatients(app, "张伟");
        Activity all = allPatients();
        assertTrue(app.await(() -> PatientSteps.shows(all, "冠心病 301"), 5000));
        assertTrue(all.findViewById(R.id.more_list).isShown());

        AbsListView groups = (AbsListView) all.findViewById(R.id.more_list);
        // Clicks the war_liner view inside the matching row rather than the row itself; only the
        // 冠心病 row matches.
        for (int i = 0; i < groups.getCount(); i++) {
            View row = PatientSteps.row(groups, i);
            if (PatientSteps.text(row).contains("冠心病")) row.findViewById(R.id.war_liner).performClick();
        }
        Activity group = app.follow();
        assertTrue(app.describe(), group instanceof AllPatientMoreActivity);
        assertEquals(301, PatientSteps.rows(group).size());
        // The added patients are named 患者0 to 患者299, so 刘芳 is the seeded patient of this group.
        PatientSteps.tapRow(app, "刘芳");
        assertTrue(app.describe(), app.follow() instanceof ChatTabActivity);
    }
}
