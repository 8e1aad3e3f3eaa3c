/*
 * Tests the follow-request page reached through 个人 → 消息. Each test logs in through PatientSteps,
 * and closeAll afterwards shuts the screens and the server. The first test loads 我的患者 once,
 * declines one request and accepts another. It checks the toasts, the rows and the server's
 * follow_requests and patients records, then that the accepted patient shows in 我的患者 with the
 * request's group. The second test empties the server's requests and refreshes, and expects an
 * empty list.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.home.PatientSteps;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow requests (个人 → 消息): a declined one is marked, an accepted patient joins 我的患者. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFollowFragmentTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        server = AppDriver.server();
        PatientSteps.logIn(app);
    }

    @After
    public void tearDown() {
        PatientSteps.closeAll(app, server);
    }

    @Test
    public void declinedRequestIsMarkedAndAcceptedPatientJoinsMyPatients() {
        PatientSteps.myPatients(app, "张伟"); // the list was loaded before
        PatientSteps.backToMain(app);

        Activity requests = PatientSteps.followRequests(app);
        // Both requests come from the server, so the test waits up to 5000 ms until both names are
        // shown.
        assertTrue(app.await(() -> PatientSteps.shows(requests, "赵敏") && PatientSteps.shows(requests, "孙丽"), 5000));
        assertTrue(PatientSteps.shows(requests, "分组：高血压") && PatientSteps.shows(requests, "备注：头痛待查"));

        ShadowToast.reset();
        PatientSteps.clickInRow(app, "孙丽", R.id.btn_disagree);
        assertEquals("操作成功", app.toast());
        assertTrue(app.await(() -> PatientSteps.rows(requests).toString().contains("孙丽 已拒绝"), 5000));
        // 孙丽's request is the record keyed 5005. After the decline it holds status "2", and no
        // patients record is made for it.
        assertEquals("2", PatientSteps.record(server, "follow_requests", "5005").get("status").getAsString());
        assertNull(PatientSteps.record(server, "patients", "5005"));

        ShadowToast.reset();
        PatientSteps.clickInRow(app, "赵敏", R.id.btn_agree);
        // Accepting starts MainActivity. The intent is read from the application shadow, not
        // followed.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("操作成功", app.toast());
        // The patients record for 5004 now carries doct_id 1001.
        assertEquals("1001", PatientSteps.record(server, "patients", "5004").get("doct_id").getAsString());

        PatientSteps.backToMain(app);
        app.click("工作台");
        PatientSteps.myPatients(app, "赵敏");
        // The patient kept locally for 5004 takes its group from the request's 分组 field.
        assertEquals("高血压", PatientSteps.stored("5004").get(0).getGroup_name());
    }

    @Test
    public void aRefreshThatFindsNoRequestsLeftEmptiesTheList() {
        Activity requests = PatientSteps.followRequests(app);
        View page = null; // the 通知 tab lists 孙丽 too, so only this page's list is looked at
        for (Fragment f : ((FragmentActivity) requests).getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationFollowFragment) page = f.getView();
        }
        // If no NotificationFollowFragment is found, page stays null and this line throws.
        ListView list = (ListView) page.findViewById(R.id.x_lv_follow_manager);
        // Both seeded requests must be listed before the server is emptied, or the later count of
        // 0 would prove nothing.
        assertTrue(app.await(() -> list.getCount() == 2, 5000));
        server.records("follow_requests").clear(); // answered meanwhile
        ((HybRefreshLayout) page.findViewById(R.id.hyb_refresh)).autoRefresh();
        // On failure, app.describe() becomes the assertion message and shows what the screen held.
        assertTrue(app.describe(), app.await(() -> list.getCount() == 0, 5000));
    }
}
