/*
 * Checks that searching the doctor's own patients filters by name. The doctor opens 我的患者, then the
 * search screen from its right button. Typing 刘 must leave exactly one row, 刘芳, and a name that
 * matches no one must empty the list.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Searching my patients by name from 我的患者; no match leaves the list empty. */
@RunWith(RobolectricTestRunner.class)
public class SearchMyPatientActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        server = AppDriver.server();
        // Each test starts logged in on a fresh stub server, which tearDown shuts down through
        // PatientSteps.closeAll.
        PatientSteps.logIn(app);
    }

    @After
    public void tearDown() {
        PatientSteps.closeAll(app, server);
    }

    @Test
    public void searchByNameShowsTheMatchesAndNothingWhenNoneMatch() {
        PatientSteps.myPatients(app, "张伟");
        app.front().findViewById(R.id.right_btn).performClick();
        Activity search = app.follow();
        assertTrue(app.describe(), search instanceof SearchMyPatientActivity);

        app.type(R.id.patient_seach, "刘");
        assertTrue(app.await(() -> PatientSteps.shows(search, "刘芳"), 5000));
        // The count is read after the await, so it checks the settled list and not one caught in
        // mid-update.
        assertEquals(1, PatientSteps.rows(search).size());

        app.type(R.id.patient_seach, "不存在的人");
        assertTrue(app.await(() -> PatientSteps.rows(search).isEmpty(), 5000));
    }
}
