/*
 * Logs in and hosts the department-patients page made by newInstance(null). It checks that two
 * department patients show and that the doctor's own patient does not, which shows the list is
 * filtered by department rather than by doctor.
 */
package cn.velrenex.doctor.ui.fragment.home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import stubserver.StubServer;

import static org.junit.Assert.assertFalse;

/** The older patients tab's 科室患者 page (a page of an older main screen): the department's patients only. */
@RunWith(RobolectricTestRunner.class)
public class KeshiFragmentTest {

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
    public void onlyPatientsOfTheDepartmentAreListed() {
        app.logIn();
        app.host(KeshiFragment.newInstance(null));
        app.see("周杰");
        app.see("吴倩");
        assertFalse(app.describe(), app.describe().contains("张伟")); // his own patient, not in the department
    }
}
