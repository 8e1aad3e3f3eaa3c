/*
 * Builds a custom follow-up plan for patient 5002 from the conversation menu and checks it end to
 * end. Three visit names and dates are entered, and the reminder lead is set to two days. Saving
 * must store the visits, schedule a lead alarm and an on-the-day alarm for each visit, and fire a
 * notification that opens the follow-up list. planOf reads the saved plan back from the stub
 * server as "name date" strings in record order.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Notification;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A follow-up plan made from the conversation menu, its reminders and their notification. */
@RunWith(RobolectricTestRunner.class)
public class SuifangJihuaActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        server = AppDriver.server();
        Chats.logIn(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> planOf(String patientId) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : server.records("visit_plans")) {
            if (patientId.equals(r.get("patient_id").getAsString())) out.add(r.get("name").getAsString() + " " + r.get("record_date").getAsString());
        }
        return out;
    }

    @Test
    public void customPlanFromTheMenuIsSavedWithRemindersThatNotify() {
        ChatTabActivity chat = Chats.fromPatientList(app, "5002");
        FollowUps.menu(app, chat, "开始随访");
        app.click("自定义");
        // A longer wait of 10000 ms is allowed for the custom plan screen to open and come to the
        // front.
        assertTrue(app.await(() -> app.follow() instanceof SuifangJihuaActivity, 10000));
        SuifangJihuaActivity plan = (SuifangJihuaActivity) app.top();
        ListView rows = (ListView) plan.findViewById(R.id.lv_jihua);
        assertEquals(3, rows.getAdapter().getCount()); // a new plan starts with three empty visits

        String[] names = {"测量血压", "复查血脂", "门诊复诊"};
        Calendar[] days = {FollowUps.inDays(10), FollowUps.inDays(20), FollowUps.inDays(30)};
        for (int i = 0; i < 3; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.tv_name)).setText(names[i]);
            rows.getChildAt(i).findViewById(R.id.tv_time).performClick();
            // Each date is set through the picker that opens from tapping the row's time view, so
            // it goes through the screen's own handling.
            FollowUps.pickDate(app, days[i]);
        }
        plan.findViewById(R.id.ll_tixing).performClick();
        app.idle(50);
        app.tap("提前两天");
        // Choosing 提前两天 must write alert 2 onto the newest visits record even before the plan is
        // saved.
        assertTrue(app.await(() -> "2".equals(server.records("visits").get(server.records("visits").size() - 1).get("alert").getAsString()), 5000));

        plan.findViewById(R.id.right_btn2).performClick();
        assertTrue(FollowUps.toasted(app, "提交成功"));
        assertTrue(app.await(() -> FollowUps.alarmTimes().size() == 6, 5000));
        assertEquals(Arrays.asList("测量血压 " + FollowUps.ymd(days[0]), "复查血脂 " + FollowUps.ymd(days[1]),
                "门诊复诊 " + FollowUps.ymd(days[2])), planOf("2002"));
        List<Long> expected = new ArrayList<>();
        // Days 10, 20 and 30 give alarms at ten o'clock on days 8 and 10, 18 and 20, and 28 and
        // 30: a two-day-lead alarm and an on-the-day alarm for each visit.
        for (Calendar d : days) {
            expected.add(FollowUps.tenOClock(d, 2));
            expected.add(FollowUps.tenOClock(d, 0));
        }
        // Sorted so that the list compares with FollowUps.alarmTimes in ascending time order.
        java.util.Collections.sort(expected);
        assertEquals(expected, FollowUps.alarmTimes());

        // Firing the lead alarm for the first visit (day 8 for the day-10 visit) must post a
        // notice that the follow-up starts in two days.
        FollowUps.fire(app, FollowUps.tenOClock(days[0], 2));
        Notification n = app.notifications().get(0);
        assertEquals("刘芳的随访将在2天后开始", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(app.tap(n) instanceof SuiFangNewAcitivity);
    }
}
