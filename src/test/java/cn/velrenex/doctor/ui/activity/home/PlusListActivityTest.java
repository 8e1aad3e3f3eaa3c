/*
 * Covers the plus-number screens reached from the workbench tile and from service settings, with
 * the server's jiahao_orders and jiahao_configs records as ground truth. Names are read from the
 * adapter's PlusListBean items rather than views, so rows scrolled out of view count. The settings
 * tests change the slots, address and switch and check the single stored config, and the last test
 * adds orders to check paging.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.PlusListBean;
import cn.velrenex.doctor.ui.activity.my.ServiceSettingActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Plus-number (加号) requests from the workbench tile, and the plus-number settings. */
@RunWith(RobolectricTestRunner.class)
public class PlusListActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        ReferralSteps.logIn(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The screen's first ListView in tree order is taken as its list.
     */
    private static ListView list(Activity screen) {
        return ReferralSteps.first(screen, ListView.class);
    }

    private static List<String> names(Activity screen) {
        ListAdapter a = list(screen).getAdapter();
        List<String> names = new ArrayList<>();
        // Every adapter item is cast to PlusListBean, so any other item type would throw here.
        for (int i = 0; i < a.getCount(); i++) names.add(((PlusListBean) a.getItem(i)).getName());
        return names;
    }

    private JsonObject config() {
        // The first config record is the one the settings screen loads and saves, so changes show
        // on it directly.
        return server.records("jiahao_configs").get(0);
    }

    @Test
    public void tileListsThePatientsRequestsAndSettingsAreSaved() {
        Activity plus = ReferralSteps.open(app, "加号");
        assertTrue(plus instanceof PlusListActivity);
        app.await(() -> names(plus).size() > 0, 5000);
        // The three seeded orders.
        assertEquals("[陈军, 刘芳, 张伟]", names(plus).toString()); // newest first, only this doctor's
        assertTrue(app.describe(), app.describe().contains("待处理") && app.describe().contains("已接受") && app.describe().contains("已拒绝"));

        Activity settings = ReferralSteps.open(app, "设置");
        assertTrue(settings instanceof PlusSettingActivity);
        app.await(() -> app.describe().contains("请携带既往病历和检查报告"), 5000);
        // The seeded config starts with plus numbers switched on, which the checkbox mirrors.
        assertTrue(ReferralSteps.first(settings, CheckBox.class).isChecked());
        app.click("周一下午, 周三下午"); // the slots, as the time screen formats them
        Activity time = app.follow();
        assertTrue(time instanceof PlusTimeActivity);
        GridView grid = ReferralSteps.first(time, GridView.class);
        // Its effect shows in the expected config below: the fifth day's entry goes from "0-0-0"
        // to "1-0-0", while the existing afternoons of the first and third days stay "0-1-0".
        grid.performItemClick(null, 5 * 4 + 1, 0); // 周五 上午
        app.click("保存");
        assertTrue(app.back() == settings);
        app.type(R.id.content_layout, "示例市第一人民医院门诊楼5楼"); // the first field: the address
        ShadowToast.reset();
        app.click("保存");
        assertEquals("保存成功", app.toast());
        // Seven entries, one a day, each with three flags: 周一下午 sets the middle flag and 周五 上午 the
        // first.
        assertEquals("[\"0-1-0\",\"0-0-0\",\"0-1-0\",\"0-0-0\",\"1-0-0\",\"0-0-0\",\"0-0-0\"]", config().get("treat_date").toString());
        assertEquals("示例市第一人民医院门诊楼5楼", config().get("treat_addr").getAsString());
        // The price was not typed in this test, yet the save still sends it.
        assertEquals("50", config().get("treat_price").getAsString());
    }

    @Test
    public void openFromServiceSettingsRefusesOpeningWithoutASlot() {
        // Every day set to "0-0-0" before the screen loads, so the config holds no slot at all.
        config().add("treat_date", new com.google.gson.JsonParser().parse("[\"0-0-0\",\"0-0-0\",\"0-0-0\",\"0-0-0\",\"0-0-0\",\"0-0-0\",\"0-0-0\"]"));
        app.click("个人");
        Activity service = ReferralSteps.open(app, "服务设置");
        assertTrue(service instanceof ServiceSettingActivity);
        // Clicks the plus row of the service settings screen in front by its id.
        app.front().findViewById(R.id.ll_plus).performClick();
        Activity settings = app.follow();
        assertTrue(settings instanceof PlusSettingActivity);
        app.await(() -> app.describe().contains("请携带既往病历和检查报告"), 5000);
        ShadowToast.reset();
        app.click("保存");
        // With plus numbers on and no slot the save is refused, and the config keeps its earlier
        // state.
        assertEquals("请至少选择一个出诊时段", ShadowToast.getTextOfLatestToast());
        // Tapping the label turns plus numbers off, which the stored jiahao records as 0.
        app.click("开启加号"); // closed: no slot needed
        ShadowToast.reset();
        app.click("保存");
        assertEquals("保存成功", app.toast());
        assertEquals(0, config().get("jiahao").getAsInt());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // 22 more orders for this doctor, with ids 100 to 121 and state 0, on top of the three
        // seeded ones: 25 in all.
        for (int i = 0; i < 22; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", 100 + i);
            o.addProperty("doct_id", "1001");
            o.addProperty("name", "患者" + i);
            o.addProperty("state", 0);
            server.records("jiahao_orders").add(o);
        }
        Activity plus = ReferralSteps.open(app, "加号");
        app.await(() -> names(plus).size() > 0, 5000);
        // The first page holds 20 of the 25.
        assertEquals(20, names(plus).size());
        // Selecting position 19, the last loaded row, counts as reaching the end and loads the
        // next page: the remaining 5 bring the total to 25.
        list(plus).setSelection(19);
        assertTrue(app.await(() -> names(plus).size() == 25, 5000));
        // 张伟, last in the first test's order, is still last behind the 22 new orders, so the
        // second page keeps the newest-first order.
        assertEquals("张伟", names(plus).get(24));
    }
}
