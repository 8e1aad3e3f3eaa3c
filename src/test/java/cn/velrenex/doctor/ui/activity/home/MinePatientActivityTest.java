/*
 * Checks 我的患者 over the local patient database that the main screen fills when it syncs. The first
 * test counts and lists the seeded patients, sees a patient added on the server appear after
 * returning to the workbench, and opens a chat by tapping a row. The second deletes a patient from
 * the chat menu and checks that the server record, every stored row of that chat and the list
 * count all go.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.chat.ChatUtil;
import renmetia.MyPatient;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 我的患者 — the patients downloaded into the database and listed; new ones picked up; a tap opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class MinePatientActivityTest {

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
    public void patientsAreListedNewOnesArePickedUpAndATapOpensTheChat() {
        MinePatientActivity list = PatientSteps.myPatients(app, "张伟");
        assertTrue(PatientSteps.shows(list, "刘芳"));
        // 全部患者(3) counts the three seeded patients; after the delete in the second test it reads
        // (2).
        assertEquals("全部患者(3)", ((android.widget.TextView) list.findViewById(R.id.all_patient_num)).getText().toString());

        // a patient who joins on the server shows once the workbench has synced again
        server.records("patients").add(PatientSteps.patient(4, "5006", "王芳", "2", "冠心病"));
        // Finishing the list and going back puts the workbench in front; the new chat 5006 is
        // awaited in the database, not on screen, before the list is opened again.
        list.finish();
        app.back();
        assertTrue(app.await(() -> !PatientSteps.stored("5006").isEmpty(), 5000));
        list = PatientSteps.myPatients(app, "王芳");

        PatientSteps.tapRow(app, "张伟");
        Activity chat = app.follow();
        assertTrue(app.describe(), chat instanceof ChatTabActivity);
        assertTrue(app.await(() -> app.describe().contains("张伟"), 5000));
    }

    /** 删除患者 in the chat menu removes the patient from the server, the database and the list. */
    @Test
    public void unboundPatientLeavesServerDatabaseAndList() {
        MinePatientActivity list = PatientSteps.myPatients(app, "刘芳");
        // Inserted straight into the database with list type 0, alongside the row the sync stored
        // for chat 5002.
        MyPatient twice = new MyPatient(); // a second row of the same chat goes too
        twice.setChat_id("5002");
        twice.setType_list(0);
        ChatUtil.insertMyPatientDB(list, twice);
        Activity chat = PatientSteps.chat(app, "刘芳");
        PatientSteps.menu(app, chat, "删除患者");
        ShadowToast.reset();
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast follows the click on the dialog's positive button; after it the chat has ended
        // and back() must land on the very same list instance.
        assertEquals("已成功删除信息", app.toast());
        assertTrue(app.back() == list);

        assertNull(PatientSteps.record(server, "patients", "5002"));
        assertTrue(PatientSteps.stored("5002").isEmpty());
        assertFalse(PatientSteps.shows(list, "刘芳"));
        assertTrue(PatientSteps.shows(list, "张伟"));
        // One patient fewer: the count drops from (3) to (2) while 张伟 stays listed.
        assertEquals("全部患者(2)", ((android.widget.TextView) list.findViewById(R.id.all_patient_num)).getText().toString());
    }
}
