/*
 * Follows a plan built from the template library through to the server and the phone's reminders.
 * The doctor opens patient 5002's conversation, starts a follow-up and chooses 高血压随访模板 from the
 * library. After a preview, the template becomes a plan of three visits due in 7, 30 and 90 days
 * with a reminder one day ahead. Saving must store three visit_plans records for patient 2002,
 * schedule six alarms and close the conversation.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A follow-up plan from the template library: pick a template, preview it, use it as the patient's plan. */
@RunWith(RobolectricTestRunner.class)
public class SuiFangModeActivityTest {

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

    @Test
    public void templatePlanIsPreviewedUsedAndSavedWithReminders() {
        ChatTabActivity chat = Chats.fromPatientList(app, "5002");
        FollowUps.menu(app, chat, "开始随访");
        app.click("使用模板库");
        assertTrue(app.follow() instanceof SuiFangModeActivity);
        // The template list loads asynchronously; the waited-for name only confirms that rows have
        // arrived before one is tapped.
        assertTrue(app.await(() -> app.describe().contains("冠脉支架术后随访"), 5000));

        FollowUps.row(app, (ListView) app.top().findViewById(R.id.mode_list), "高血压随访模板");
        assertTrue(app.follow() instanceof PreviewSfMOdeActivity);
        assertTrue(app.describe(), app.await(() -> app.describe().contains("门诊复诊"), 5000));
        app.top().findViewById(R.id.use_mode).performClick();

        // follow is called inside the await, so the check keeps retrying until the plan screen
        // comes to the front.
        assertTrue(app.await(() -> app.follow() instanceof SuifangJihuaActivity, 5000));
        SuifangJihuaActivity plan = (SuifangJihuaActivity) app.top();
        ListView rows = (ListView) plan.findViewById(R.id.lv_jihua);
        // The rows are read from attached child views, so the test waits until all three are laid
        // out, not only until the adapter is set.
        assertTrue(app.await(() -> rows.getAdapter() != null && rows.getChildCount() == 3, 5000));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText() + " "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.tv_time)).getText());
        }
        // Visit dates count from today: one row for each template offset of 7, 30 and 90 days,
        // formatted by FollowUps.ymd.
        assertEquals(Arrays.asList("测量血压 " + FollowUps.ymd(FollowUps.inDays(7)), "复查血脂 " + FollowUps.ymd(FollowUps.inDays(30)),
                "门诊复诊 " + FollowUps.ymd(FollowUps.inDays(90))), shown);
        assertEquals("提前一天", ((TextView) plan.findViewById(R.id.tv_day)).getText().toString());

        plan.findViewById(R.id.right_btn2).performClick();
        assertTrue(FollowUps.toasted(app, "提交成功"));
        // Six alarms are two per visit: one for each of the three visits at the lead time and one
        // on the day.
        assertTrue(app.await(() -> FollowUps.alarmTimes().size() == 6, 5000));
        // With the one-day lead, the first visit's early alarm is at ten o'clock, one day before
        // the date seven days from now.
        assertTrue(FollowUps.alarmTimes().contains(FollowUps.tenOClock(FollowUps.inDays(7), 1)));
        int saved = 0;
        // Counts only the records for patient_id 2002, so plans stored for other patients do not
        // change the total.
        for (JsonObject r : server.records("visit_plans")) if ("2002".equals(r.get("patient_id").getAsString())) saved++;
        assertEquals(3, saved);

        app.click("确定"); // 此患者已被加入到随访患者
        assertTrue(app.follow() instanceof SuiFangNewAcitivity);
        assertTrue(chat.isFinishing());
    }
}
