/*
 * Logs in through Chats before each test and shapes each patient's visit plan on the server with
 * plan. It then asks SuiFangTiXingUtil to refresh that patient's reminders and waits until the
 * alarm times from FollowUps.alarmTimes equal an expected list, in order. Every expected time is
 * built with FollowUps.tenOClock(day, daysBefore), so the tests state reminders as a visit day and
 * a number of notice days rather than as clock values. The NaoZhong rows in the local database are
 * counted alongside the alarms, to show a patient's rows being replaced, kept or removed.
 */
package cn.velrenex.doctor.util;

import android.app.Notification;
import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.model.NaoZhong;
import cn.velrenex.doctor.ui.activity.home.Chats;
import cn.velrenex.doctor.ui.activity.home.FollowUps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reminder rules: 10:00 on the visit day minus the plan's notice (a passed day moves closer), and on the visit
 *  day; a patient's reminders replaced from the server, kept when it refuses; cleared for one patient or all. */
@RunWith(RobolectricTestRunner.class)
public class SuiFangTiXingUtilTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        server = AppDriver.server();
        Chats.logIn(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The patient's plan on the server: these visit dates, this many days' notice; he is in follow-up. */
    private void plan(String patientId, int alert, Calendar... days) {
        // Removes the patient's earlier plan entries first, so each call replaces the plan rather
        // than adding to it.
        for (Iterator<JsonObject> i = server.records("visit_plans").iterator(); i.hasNext(); ) {
            if (patientId.equals(i.next().get("patient_id").getAsString())) i.remove();
        }
        for (Calendar d : days) {
            JsonObject v = new JsonObject();
            // The id is the list size plus 100: with 2 records left, the new entry gets 102.
            v.addProperty("id", server.records("visit_plans").size() + 100);
            v.addProperty("patient_id", patientId);
            v.addProperty("doct_id", "1001");
            v.addProperty("name", "复诊");
            v.addProperty("record_date", FollowUps.ymd(d));
            server.records("visit_plans").add(v);
        }
        JsonObject base = null;
        // The last matching visits record is used, and one is created when none exists; alert is
        // stored as a string.
        for (JsonObject b : server.records("visits")) if (patientId.equals(b.get("patient_id").getAsString())) base = b;
        if (base == null) server.records("visits").add(base = new JsonObject());
        base.addProperty("patient_id", patientId);
        base.addProperty("alert", String.valueOf(alert));
        // Sets start_visit to 1 on every patient record with that id, which puts the patient in
        // follow-up.
        for (JsonObject p : server.records("patients")) if (patientId.equals(p.get("user_id").getAsString())) p.addProperty("start_visit", 1);
    }

    /** Asks for the patient's reminders again; waits until the alarms are the expected ones (times in order). */
    private void update(String patientId, Long... expected) {
        // The refresh answers asynchronously, so the whole alarm list is polled for up to 5000 ms;
        // any extra or missing alarm fails the check, and the actual list is printed.
        new SuiFangTiXingUtil(context).upDataNaoZhong(patientId);
        assertTrue(FollowUps.alarmTimes().toString(), app.await(() -> FollowUps.alarmTimes().equals(Arrays.asList(expected)), 5000));
    }

    private int rows(String patientId) {
        // Counts the stored NaoZhong rows for that patient.
        return DataSupport.where("user_id = ?", patientId).find(NaoZhong.class).size();
    }

    @Test
    public void passedReminderMovesToTheNextDayAheadAndAPassedVisitDayIsDueAtOnce() {
        Calendar visit = FollowUps.inDays(2), yesterday = FollowUps.inDays(-1);
        plan("2001", 3, visit, yesterday);
        // 3 days before is yesterday: the reminder is the first 10:00 still ahead, 2 or 1 day before the visit
        int before = System.currentTimeMillis() < FollowUps.tenOClock(visit, 2) ? 2 : 1;
        // The visit day that has already passed gives yesterday's 10:00, which is the earliest
        // alarm and so due at once.
        update("2001", FollowUps.tenOClock(yesterday, 0), FollowUps.tenOClock(visit, before), FollowUps.tenOClock(visit, 0));

        // Fires that alarm; the notification text carries the same number of days chosen above.
        FollowUps.fire(app, FollowUps.tenOClock(visit, before));
        assertEquals("张伟的随访将在" + before + "天后开始",
                app.notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void updateReplacesOnlyThatPatientsRemindersAndARefusalKeepsThem() {
        Calendar first = FollowUps.inDays(10), moved = FollowUps.inDays(20), other = FollowUps.inDays(40);
        plan("2001", 1, first);
        plan("2002", 0, other);
        update("2001", FollowUps.tenOClock(first, 1), FollowUps.tenOClock(first, 0));
        // A notice of 0 gives patient 2002 only the visit-day alarm, and the list also holds
        // 2001's two alarms.
        update("2002", FollowUps.tenOClock(first, 1), FollowUps.tenOClock(first, 0), FollowUps.tenOClock(other, 0));

        plan("2001", 2, moved); // the visit moved and the notice changed
        // Both of 2001's old alarms give way to two for the moved visit, while 2002's alarm stays.
        update("2001", FollowUps.tenOClock(moved, 2), FollowUps.tenOClock(moved, 0), FollowUps.tenOClock(other, 0));
        assertEquals(2, rows("2001"));

        // From here on, the server refuses 2001's alert-list request.
        server.route("S api/new/visit/alert/list?patient_id=2001", "=one:nothing?missing=服务器繁忙");
        plan("2001", 1, first);
        new SuiFangTiXingUtil(context).upDataNaoZhong("2001");
        // A refusal changes no alarm, so this waits for the fourth alert/list request instead:
        // three earlier updates plus this one.
        assertTrue(app.await(() -> server.requests().stream().filter(r -> r.endsWith("alert/list")).count() == 4, 5000));
        plan("2002", 0, first); // answered after the refusal
        // 2001's alarms for the moved visit are still present after the refusal, next to 2002's
        // new one.
        update("2002", FollowUps.tenOClock(first, 0), FollowUps.tenOClock(moved, 2), FollowUps.tenOClock(moved, 0));
        assertEquals(2, rows("2001"));
    }

    @Test
    public void clearingOnePatientLeavesTheOthersAndLogoutClearsAll() {
        Calendar first = FollowUps.inDays(10), second = FollowUps.inDays(30);
        plan("2001", 1, first);
        plan("2002", 1, second);
        update("2001", FollowUps.tenOClock(first, 1), FollowUps.tenOClock(first, 0));
        update("2002", FollowUps.tenOClock(first, 1), FollowUps.tenOClock(first, 0), FollowUps.tenOClock(second, 1), FollowUps.tenOClock(second, 0));

        new SuiFangTiXingUtil(context).deletePerson("2001"); // follow-up stopped or patient removed
        // deletePerson is checked without waiting, so its effect must be visible as soon as it
        // returns.
        assertEquals(Arrays.asList(FollowUps.tenOClock(second, 1), FollowUps.tenOClock(second, 0)), FollowUps.alarmTimes());
        assertEquals(0, rows("2001"));

        new SuiFangTiXingUtil(context).deleteAll(); // log out
        assertTrue(FollowUps.alarmTimes().isEmpty());
        // deleteAll leaves no alarms and an empty NaoZhong table.
        assertEquals(0, DataSupport.findAll(NaoZhong.class).size());
    }
}
