/*
 * Opens the older case-record screen for patient 2001 and clicks through its tab headers. Each
 * step waits, through shows, until the screen dump contains values from that tab's data.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Older screen: a patient's case record in native tabs (general, menses, surgeries, medication). */
@RunWith(RobolectricTestRunner.class)
public class MedicalRecordDetailsActivityTest {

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

    private boolean shows(String text) {
        // Polls the screen dump for up to 5 seconds, because each tab's data arrives
        // asynchronously.
        return app.await(() -> app.describe().contains(text), 5000);
    }

    @Test
    public void eachTabShowsThePatientsRecord() {
        Activity record = app.open(new Intent(RuntimeEnvironment.getApplication(), MedicalRecordDetailsActivity.class)
                .putExtra("patient_id", "2001"));
        // With &&, the second wait only runs after the first text has appeared.
        assertTrue(app.describe(), shows("孕2产1") && shows("26.3"));
        record.findViewById(R.id.menses_ll).performClick();
        assertTrue(app.describe(), shows("28天"));
        record.findViewById(R.id.surgery_ll).performClick();
        assertTrue(app.describe(), shows("阑尾切除术"));
        record.findViewById(R.id.drug_ll).performClick();
        assertTrue(app.describe(), shows("氨氯地平") && shows("头晕"));
    }
}
