/*
 * Covers the referral settings, reached from 个人 through 服务设置 and its referral row. The screen has
 * an accept switch, weekly slots set on a separate time screen, and a list of patient types.
 * Saving writes the logged-in doctor's record in the stub server's zhuanzhen_doctors table, which
 * mine reads back. The second test shows those hours, less slots already booked, as what another
 * doctor sees on the request screen. times saves on the time screen, while refusalOnSave and the
 * direct 保存 taps save on the settings screen.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.my.ServiceSettingActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Referral settings (accept toggle, weekly time slots, patient types), from the service settings. */
@RunWith(RobolectricTestRunner.class)
public class ReferralSettingActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    private Activity settings;

    @Before
    public void setUp() {
        server = AppDriver.server();
        ReferralSteps.logIn(app);
        settings = openSettings();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openSettings() {
        app.click("个人");
        Activity service = ReferralSteps.open(app, "服务设置");
        assertTrue(service instanceof ServiceSettingActivity);
        app.front().findViewById(R.id.ll_referral).performClick();
        Activity screen = app.follow();
        assertTrue(screen instanceof ReferralSettingActivity);
        // Waits for the patient types to load, since the tests count and edit the list rows.
        app.await(() -> types(screen).getCount() > 0, 5000);
        return screen;
    }

    private static ListView types(Activity screen) {
        return screen.findViewById(R.id.lv_type);
    }

    private JsonObject mine() {
        // The record of doctor 1001, the one logged in; the test fails if it is missing.
        for (JsonObject d : server.records("zhuanzhen_doctors")) if (d.get("doct_id").getAsString().equals("1001")) return d;
        throw new AssertionError();
    }

    /** In the time-slot screen, taps the slots (weekday 0-6 = 一…日, slot 0-2 = 上午/下午/晚上) and saves. */
    private void times(int... daySlot) {
        app.click("接诊时间");
        Activity time = app.follow();
        assertTrue(time instanceof PlusTimeActivity);
        GridView grid = ReferralSteps.first(time, GridView.class);
        for (int i = 0; i < daySlot.length; i += 2) {
            // Each grid row takes four positions, with a header row and column, so weekday 1 slot
            // 1 (Tuesday afternoon) is position (1 + 1) * 4 + 1 + 1 = 10; each tap toggles that
            // slot.
            int position = (daySlot[i] + 1) * 4 + daySlot[i + 1] + 1;
            grid.performItemClick(grid.getChildAt(position), position, position);
        }
        app.click("保存");
        // Saving closes the time screen and returns to the settings.
        assertTrue(app.back() == settings);
    }

    private String refusalOnSave() {
        ShadowToast.reset();
        app.click("保存");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void slotsAndTypesAreSavedAndShownAgain() {
        assertEquals(2, types(settings).getCount()); // 冠心病, 高血压
        times(1, 1); // 周二 下午
        // 添加 appends an empty row as the third child, which the next line names.
        app.click("添加");
        app.idle(100);
        ((EditText) types(settings).getChildAt(2).findViewById(R.id.et_name)).setText("心肌病");
        ShadowToast.reset();
        app.click("保存");
        assertEquals("保存成功", app.toast());
        // One string per weekday, Monday first, each giving morning-afternoon-evening as 1 or 0;
        // Monday and Wednesday mornings were already set, and Tuesday afternoon was added.
        assertEquals("[\"1-0-0\",\"0-1-0\",\"1-0-0\",\"0-0-0\",\"0-0-0\",\"0-0-0\",\"0-0-0\"]", mine().get("zhuanzhen_date").toString());
        // Types are stored joined by ||.
        assertEquals("冠心病||高血压||心肌病", mine().get("services").getAsString()); // what other doctors are offered
        assertEquals(1, mine().get("zhuanzhen").getAsInt());

        app.back();
        // The back leaves the service settings in front, and the settings are opened again from
        // there.
        settings = openSettingsAgain();
        assertEquals(3, types(settings).getCount());
        assertTrue(app.describe().contains("心肌病"));
    }

    /** What a cell of the week from that Monday shows on the request screen (row 1-3 = 上午/下午/晚上, column 1-7 = 一…日). */
    private static String cell(Activity request, LocalDate monday, int row, int column) {
        TextView tag = ReferralSteps.week(request, monday.toString()).getChildAt(row * 8 + column).findViewById(R.id.tv_tag);
        // A tag that is not shown counts as an empty cell.
        return tag.isShown() ? tag.getText().toString() : "";
    }

    @Test
    public void savedHoursLessBookedReferralsAreTheSlotsOffered() {
        times(1, 1); // 周二 下午 besides 周一 and 周三 上午
        ShadowToast.reset();
        app.click("保存");
        assertEquals("保存成功", app.toast());
        LocalDate next = LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(1);
        // A referral booked to this doctor for next Monday morning (to_date_time 0), written
        // straight into the server's table.
        JsonObject booked = new JsonObject(); // a colleague has booked next Monday morning
        booked.addProperty("order_id", 9);
        booked.addProperty("to_id", "1001");
        booked.addProperty("to_date", next.toString());
        booked.addProperty("to_date_time", "0");
        server.records("referrals").add(booked);

        // back returns the service settings, which is finished; the second back reaches the screen
        // with the 工作台 tab.
        app.back().finish(); // the service settings
        app.back();
        app.click("工作台");
        Activity list = ReferralSteps.open(app, "转诊平台");
        app.await(() -> ReferralListAcitivityTest.doctors(list, R.id.lv_referral).size() > 0, 5000);
        ReferralSteps.tapRow(app, "王明");
        Activity request = app.follow();
        app.await(() -> app.describe().contains("冠心病"), 5000);
        // Monday morning is offered but booked, so it shows 满; offered slots that are free show 约.
        assertEquals("满", cell(request, next, 1, 1));
        assertEquals("约", cell(request, next, 2, 2));
        assertEquals("约", cell(request, next, 1, 3));
        // Tuesday morning was never offered and shows nothing.
        assertEquals("", cell(request, next, 1, 2));
    }

    private Activity openSettingsAgain() {
        app.front().findViewById(R.id.ll_referral).performClick();
        Activity screen = app.follow();
        // Waits for all three types, including the one the test added.
        app.await(() -> types(screen).getCount() == 3, 5000);
        return screen;
    }

    @Test
    public void incompleteSettingsAreRefused() {
        int saves = countSaves();
        app.click("添加");
        // An empty type row is refused.
        assertEquals("请不要设置空的可接受患者类型", refusalOnSave());
        // Three deletions, each confirmed, remove the two stored types and the empty one.
        for (int i = 0; i < 3; i++) {
            types(settings).getChildAt(0).findViewById(R.id.iv_delete).performClick();
            app.click("确定");
        }
        assertEquals(0, types(settings).getCount());
        assertEquals("请至少添加一个可接受患者类型", refusalOnSave());
        app.click("添加");
        ((EditText) types(settings).getChildAt(0).findViewById(R.id.et_name)).setText("胸痛");
        // Both remaining mornings are toggled off, so no day is left.
        times(0, 0, 2, 0); // takes back 周一 and 周三 上午: no day left
        assertEquals("请至少选择一天接诊", refusalOnSave());
        // None of the refusals sent a save.
        assertEquals(saves, countSaves());

        // With the switch turned off, a week without days is accepted and stored with zhuanzhen 0
        // and no 1 in any slot.
        settings.findViewById(R.id.tb_referral).performClick(); // not taking referrals: no day needed
        ShadowToast.reset();
        app.click("保存");
        assertEquals("保存成功", app.toast());
        assertEquals(0, mine().get("zhuanzhen").getAsInt());
        assertFalse(mine().get("zhuanzhen_date").toString().contains("1"));
    }

    private int countSaves() {
        int n = 0;
        // Counts requests to the settings save path, matching on the end of each request string.
        for (String r : server.requests()) if (r.endsWith("zhuanzhen/config/save")) n++;
        return n;
    }
}
