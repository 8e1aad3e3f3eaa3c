/*
 * Follows one patient from the patient list into the chat, and through its menu sets a group and a
 * remark. Each change is checked in three places: the stub server's patients record, the local
 * database row read through the patient steps, and the remark screen when it is opened anew. Login
 * happens before each test, and the patient steps close all screens and the server after it.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A patient's group (分组管理) and remark (备注信息) from the chat menu: saved on the server and in the database, shown again. */
@RunWith(RobolectricTestRunner.class)
public class EditDescActivityTest {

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

    /**
     * Reads the text of a TextView on the given screen; the cast throws if that id is not a
     * TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void groupAndRemarkAreSavedAndShownAgain() {
        PatientSteps.myPatients(app, "张伟");
        Activity chat = PatientSteps.chat(app, "张伟");

        Activity groups = PatientSteps.menu(app, chat, "分组管理");
        assertTrue(app.describe(), groups instanceof GroupsChooseActivity);
        assertTrue(app.await(() -> PatientSteps.shows(groups, "冠心病"), 5000));
        PatientSteps.tapRow(app, "冠心病");
        assertTrue(app.back() == chat);
        // Picking a group returns to the chat, and the database write can land after that. So the
        // test waits for the stored group name instead of reading it at once.
        assertTrue(app.await(() -> "冠心病".equals(PatientSteps.stored("5001").get(0).getGroup_name()), 5000));
        assertEquals("2", PatientSteps.record(server, "patients", "5001").get("group_id").getAsString());

        Activity remark = PatientSteps.menu(app, chat, "备注信息");
        assertTrue(app.describe(), remark instanceof EditDescActivity);
        app.type(R.id.edit_desc_text, "血压控制良好");
        ShadowToast.reset();
        // Saves through the top bar's second right button; the toast, the server record and the
        // database row must all show the remark after this one click.
        remark.findViewById(R.id.right_btn2).performClick();
        assertEquals("保存成功", app.toast());
        assertEquals("血压控制良好", PatientSteps.record(server, "patients", "5001").get("follow_result").getAsString());
        assertEquals("血压控制良好", PatientSteps.stored("5001").get(0).getFollow_result());

        // The chat is finished and reopened from the list, so the remark screen is filled from
        // saved data rather than from the screen state just edited.
        assertTrue(app.back() == chat);
        chat.finish();
        app.back();
        remark = PatientSteps.menu(app, PatientSteps.chat(app, "张伟"), "备注信息");
        assertEquals("冠心病", text(remark, R.id.group_text));
        assertEquals("血压控制良好", text(remark, R.id.edit_desc_text));
    }
}
