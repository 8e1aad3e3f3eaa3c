/*
 * Checks the patient table that ChatUtil keeps, both through the running app and directly through
 * ChatUtil. The first two tests sign in against a StubServer, which makes the main screen store
 * three patients. They then change the server's records, open screens through PatientSteps so that
 * a sync runs, and read the table back with ChatUtil and PatientSteps.stored. The third test
 * writes rows by hand and needs no server or screens, so the shared server field stays null there
 * and tearDown skips closing.
 */
package cn.velrenex.doctor.util.chat;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.home.MinePatientActivity;
import cn.velrenex.doctor.ui.activity.home.PatientSteps;
import renmetia.MyPatient;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The patient database's rules: syncs replace rows rather than add them, page by page; groups and the picker's filter. */
@RunWith(RobolectricTestRunner.class)
public class ChatUtilTest {

    private final AppDriver app = new AppDriver();
    /**
     * Set by the tests that drive the app and null in the database-only test; tearDown relies on
     * that null.
     */
    private StubServer server;

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Closing screens takes the server the test started, so a test that opened no screens
        // skips this.
        if (server != null) PatientSteps.closeAll(app, server);
    }

    /**
     * Builds a bare stored patient carrying only the fields the group and bind queries filter on,
     * plus a fixed last reply type, so the group test controls every row.
     */
    private static MyPatient row(String chatId, String groupId, int bound) {
        MyPatient p = new MyPatient();
        p.setChat_id(chatId);
        p.setGroup_id(groupId);
        p.setIs_bind(bound);
        p.setLast_reply_type("0");
        return p;
    }

    @Test
    public void fullSyncReplacesTheStoredRowsPageByPageAndKeepsChatState() {
        server = AppDriver.server();
        PatientSteps.logIn(app); // the main screen's sync has stored the three patients
        MyPatient zhang = PatientSteps.stored("5001").get(0);
        // An unread count of 5 is chat state the sync must carry over; it is stored before the
        // sync and read back afterwards.
        zhang.setUnread_num(5);
        ChatUtil.upDataMyPatientDB(context(), zhang);
        // Inserted straight into the table, so only a sync that replaces rows can remove it.
        MyPatient left = row("9999", "1", 1); // a patient the server no longer has
        left.setType_list(1);
        ChatUtil.insertMyPatientDB(context(), left);
        // With the three patients from sign-in, the server now lists 230 + 3 = 233, more than one
        // 200-row page, so the sync must fetch a second page. The new chat ids run from "60" to
        // "6229" and clash with no stored one.
        for (int i = 0; i < 230; i++) server.records("patients").add(PatientSteps.patient(10 + i, "6" + i, "患者" + i, "1", "高血压"));

        // Opening the patient list starts the full sync; the checks below read the table after it.
        MinePatientActivity list = PatientSteps.myPatients(app, "张伟");
        List<MyPatient> all = ChatUtil.searchAllList(context());
        // Distinct chat ids are counted beside rows: a sync that added instead of replacing would
        // store the sign-in patients a second time and keep 9999, so rows would outnumber ids and
        // exceed 233.
        Set<String> chats = new HashSet<>();
        for (MyPatient p : all) chats.add(p.getChat_id());
        assertEquals(233, all.size()); // two pages of 200
        assertEquals(233, chats.size());
        // Gone because the server's answer lacks it, while the unread count set before the sync is
        // still on 5001.
        assertTrue(PatientSteps.stored("9999").isEmpty());
        assertEquals(Integer.valueOf(5), PatientSteps.stored("5001").get(0).getUnread_num());
        // The header counts every stored patient, not only the rows the list shows.
        assertEquals("全部患者(233)", ((TextView) list.findViewById(R.id.all_patient_num)).getText().toString());

        // the list shows the 50 newest, and 20 more a tap on 查看更多 at its end
        int shown = PatientSteps.rows(list).size();
        AbsListView lv = (AbsListView) list.findViewById(R.id.patient_lv_list);
        // The list's last position is its footer, whose first child is the 查看更多 button.
        ViewGroup end = (ViewGroup) PatientSteps.row(lv, lv.getCount() - 1);
        assertEquals("查看更多", ((TextView) end.getChildAt(0)).getText().toString());
        end.getChildAt(0).performClick();
        // One tap on the footer adds exactly 20 rows to whatever the list showed first.
        assertEquals(shown + 20, PatientSteps.rows(list).size());
    }

    @Test
    public void mainScreenSyncReplacesAPatientItAlreadyHolds() {
        server = AppDriver.server();
        PatientSteps.logIn(app);
        // Opening the list first runs the full sync, so 5003 is already stored before its server
        // record changes.
        PatientSteps.myPatients(app, "张伟");
        JsonObject chen = PatientSteps.record(server, "patients", "5003");
        chen.addProperty("follow_id", 7); // bound again: the server sends the patient anew
        chen.addProperty("mark_name", "陈军军");
        // Returning to the main screen runs its sync, which fetches the changed record.
        PatientSteps.backToMain(app);

        // The sync is asynchronous, so this polls for up to 5000 ms until the new mark name is
        // stored.
        assertTrue(app.await(() -> "陈军军".equals(PatientSteps.stored("5003").get(0).getMark_name()), 5000));
        // One row for 5003 and three in all: appending would have left a second 5003 row and four
        // rows in total.
        assertEquals(1, PatientSteps.stored("5003").size());
        assertEquals(3, ChatUtil.searchAllList(context()).size());
    }

    @Test
    public void groupZeroHoldsPatientsWithoutAGroupAndThePickerOnlyBoundOnes() {
        ChatUtil.insertMyPatientDB(context(), row("1", "0", 1));
        ChatUtil.insertMyPatientDB(context(), row("2", "", 0));
        ChatUtil.insertMyPatientDB(context(), row("3", null, 1));
        ChatUtil.insertMyPatientDB(context(), row("4", "1", 1));
        ChatUtil.insertMyPatientDB(context(), row("5", "1", 2));

        // Group 0 takes "0", empty and null group ids, which are rows 1 to 3; the picker keeps
        // only is_bind 1 among them, rows 1 and 3. Group 1 holds rows 4 and 5, and is_bind 2 keeps
        // row 5 out of the picker.
        assertEquals(3, ChatUtil.searchAllMyPatientList(context(), 0).size());
        assertEquals(2, ChatUtil.searchAllMyPatientListAndBind(context(), 0).size());
        assertEquals(2, ChatUtil.searchAllMyPatientList(context(), 1).size());
        assertEquals(1, ChatUtil.searchAllMyPatientListAndBind(context(), 1).size());
    }
}
