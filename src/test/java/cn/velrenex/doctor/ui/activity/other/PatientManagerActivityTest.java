/*
 * Simulates a "follow" push by placing a PushContent on App before logging in. The test then
 * follows the main screen's prompt into the patient-management screen and checks what its buttons
 * send to the stub server. openPushed resets click state and two static flags so each test starts
 * like a new process. tearDown clears the push and leaves cleanup to PatientSteps.closeAll. Server
 * effects are looked up with PatientSteps.record in "follow_requests" and "patients", keyed by the
 * follow id, for example "5004".
 */
package cn.velrenex.doctor.ui.activity.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.PushContent;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.home.GroupsChooseActivity;
import cn.velrenex.doctor.ui.activity.home.PatientSteps;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.chat.PatientUtil;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A follow request pushed to the doctor opens 患者管理: group, diagnosis and remark saved; accept or decline. */
@RunWith(RobolectricTestRunner.class)
public class PatientManagerActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    private Activity manager;

    @Before
    public void setUp() {
        server = AppDriver.server();
    }

    /** A follow push arrives, the doctor logs in: the main screen asks, 查看 opens 患者管理 on the patient. */
    private void openPushed(String name, String chatId, String patientId, String isBind) {
        // The follow id doubles as the key for the server records checked later, so "5004" here is
        // what record() looks up.
        PushContent push = new PushContent();
        push.setMsg_type("follow");
        push.setPatient_name(name);
        push.setFollow_id(chatId);
        push.setPatient_id(patientId);
        push.setIs_bind(isBind);
        // The push is stored before logIn, because the prompt awaited below must come from this
        // push.
        App.setPushContent(push);
        AppDriver.rearmClicks();
        // These statics survive between tests in one JVM; clearing them keeps an earlier test's
        // state from changing what the main screen does.
        GlobalConstant.isInsertNewMyPatient = false; // as in a new process
        PatientUtil.isDownLoad = false;
        assertTrue(app.logIn() instanceof MainActivity);
        // app.describe() is the failure message, so a timeout reports what the screen held.
        assertTrue(app.describe(), app.await(() -> app.describe().contains(name + "希望把您添加为随诊医生"), 5000));
        app.click("查看");
        manager = app.follow();
        assertTrue(app.describe(), manager instanceof PatientManagerActivity);
        // The manager fills its fields after it opens. Waiting for the name keeps later reads from
        // seeing empty fields.
        assertTrue(app.await(() -> name.equals(text(R.id.tv_patient_name)), 5000));
    }

    private void openRequest() {
        // With is_bind "4" the screen acts as a plain request. The bound case below uses "0".
        openPushed("赵敏", "5004", "2004", "4");
        assertEquals("头痛待查", text(R.id.et_diagnose_edit));
        assertEquals("高血压", text(R.id.et_groups_edit));
    }

    @After
    public void tearDown() {
        App.setPushContent(null);
        // Cleanup goes through PatientSteps.closeAll with both driver and server, in place of a
        // direct server.stop().
        PatientSteps.closeAll(app, server);
    }

    private String text(int id) {
        return ((TextView) manager.findViewById(id)).getText().toString();
    }

    /** Taps 编辑 by the field, types into the editor that opens and saves it. */
    private void edit(int button, String typed) {
        manager.findViewById(button).performClick();
        Activity editor = app.follow();
        // The editor's first child of content_layout is taken to be its text field; the cast fails
        // if that layout changes.
        firstEdit(editor).setText(typed);
        editor.findViewById(R.id.right_btn2).performClick();
        // back() must land on this same manager object, so the edits are checked on the screen
        // that will save them.
        assertTrue(app.back() == manager);
    }

    private static TextView firstEdit(Activity a) {
        return (TextView) ((android.view.ViewGroup) a.findViewById(R.id.content_layout)).getChildAt(0);
    }

    @Test
    public void groupDiagnosisAndRemarkAreSavedOnTheRequest() {
        openRequest();
        manager.findViewById(R.id.groups_edit).performClick();
        Activity groups = app.follow();
        assertTrue(app.describe(), groups instanceof GroupsChooseActivity);
        assertTrue(app.await(() -> PatientSteps.shows(groups, "冠心病"), 5000));
        // Picking 冠心病 in the groups screen returns to the manager with that group filled in.
        PatientSteps.tapRow(app, "冠心病");
        assertTrue(app.back() == manager);
        edit(R.id.diagnose_edit, "偏头痛");
        edit(R.id.remark_edit, "夜班护士");
        assertEquals("冠心病", text(R.id.et_groups_edit));
        assertEquals("偏头痛", text(R.id.et_diagnose_edit));
        assertEquals("夜班护士", text(R.id.et_remark_edit));

        ShadowToast.reset();
        // One tap on the manager's right_btn2 saves group, diagnosis and remark together, as the
        // record checks below show.
        manager.findViewById(R.id.right_btn2).performClick();
        assertEquals("保存成功", app.toast());
        JsonObject request = PatientSteps.record(server, "follow_requests", "5004");
        // The group picked by name is stored under group_id "2".
        assertEquals("2", request.get("group_id").getAsString());
        assertEquals("冠心病", request.get("group_name").getAsString());
        assertEquals("偏头痛", request.get("follow_result").getAsString());
        assertEquals("夜班护士", request.get("follow_info").getAsString());
    }

    @Test
    public void agreeMakesThePatientMineAndReturnsToTheWorkbench() {
        openRequest();
        ShadowToast.reset();
        manager.findViewById(R.id.btn_agree).performClick();
        assertEquals("操作成功", app.toast());
        // Agreeing starts MainActivity with an "ok" extra of 1. A missing extra would read as the
        // default 0 and fail.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("ok", 0));
        // Status becomes "1" on agree; disagree below leads to "2".
        assertEquals("1", PatientSteps.record(server, "follow_requests", "5004").get("status").getAsString());
        // Agreeing also creates a patients record under the follow id, named after the pushed
        // patient.
        assertEquals("赵敏", PatientSteps.record(server, "patients", "5004").get("mark_name").getAsString());

        PatientSteps.backToMain(app);
        // The patient must then show in the doctor's own patient list on the main screen.
        PatientSteps.myPatients(app, "赵敏");
    }

    @Test
    public void boundPatientIsUnboundOnTheServer() {
        openPushed("张伟", "5001", "2001", "0");
        // is_bind "0" makes the screen offer 解除绑定 once details have loaded.
        assertTrue(app.await(() -> "解除绑定".equals(text(R.id.bind_info)), 5000));
        manager.findViewById(R.id.isbind).performClick();
        // The reset comes before confirming, so the toast checked belongs to the confirmation.
        ShadowToast.reset();
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("已成功解除绑定", app.toast());
        // A null record means the patients entry for this follow id was removed.
        assertNull(PatientSteps.record(server, "patients", "5001"));
    }

    @Test
    public void disagreeDeclinesTheRequest() {
        openRequest();
        manager.findViewById(R.id.btn_disagree).performClick();
        // Disagree closes the screen at once, while the status change is awaited afterwards.
        assertTrue(manager.isFinishing());
        assertTrue(app.await(() -> "2".equals(PatientSteps.record(server, "follow_requests", "5004").get("status").getAsString()), 5000));
        assertNull(PatientSteps.record(server, "patients", "5004"));
    }
}
