/*
 * Covers the follow-up list grouped by disease and what the conversation looks like when opened
 * from it. open reaches the list from the workbench, waits for its three tabs and selects the 高血压
 * tab (group 1). rows and tapRow find the tab's fragment by its group_id argument and work only on
 * rows that are attached. One test checks the tabs, their members and the follow-up mode of the
 * conversation. The other stops 张伟's follow-up from the menu and checks the server, the local
 * database, the alarms and the list.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.NaoZhong;
import cn.velrenex.doctor.ui.fragment.home.SuiFangListFragment;
import cn.velrenex.doctor.util.SuiFangTiXingUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import org.litepal.crud.DataSupport;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My follow-ups by group (tile 我的随访), a patient's conversation opened in follow-up mode. */
@RunWith(RobolectricTestRunner.class)
public class SuiFangNewAcitivityTest {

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

    /** The rows of the group's tab: the patients' names. */
    static List<String> rows(SuiFangNewAcitivity screen, long groupId) {
        // A group's fragment may not exist yet, or may have no view yet; then an empty list is
        // returned, so callers must wait on rows instead of asserting it once.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SuiFangListFragment && f.getArguments().getLong("group_id") == groupId && f.getView() != null) {
                ListView list = (ListView) f.getView().findViewById(R.id.suif_list);
                List<String> out = new ArrayList<>();
                // Only rows the ListView has laid out are read, and a child without a name view is
                // skipped.
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView name = (TextView) list.getChildAt(i).findViewById(R.id.name);
                    if (name != null) out.add(name.getText().toString());
                }
                return out;
            }
        }
        return Collections.emptyList();
    }

    /** Opens the follow-up list from the workbench and shows the tab of group 1 (高血压). */
    static SuiFangNewAcitivity open(AppDriver app) {
        app.click("我的随访");
        SuiFangNewAcitivity screen = (SuiFangNewAcitivity) app.follow();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        // The pager must show all three group tabs before a page is chosen; otherwise
        // setCurrentItem could pick a page that is not built yet.
        if (!app.await(() -> pager.getAdapter().getCount() == 3, 5000)) throw new AssertionError(app.describe());
        // Page 1 is 高血压 because the tab titles come in the order 其他, 高血压, 冠心病.
        pager.setCurrentItem(1);
        // The await result is not checked, so open returns even if 张伟 never appears; callers
        // assert the rows themselves.
        app.await(() -> rows(screen, 1).contains("张伟"), 5000);
        return screen;
    }

    /** Taps the row of the patient in the group's tab. */
    static void tapRow(AppDriver app, SuiFangNewAcitivity screen, long groupId, String name) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SuiFangListFragment && f.getArguments().getLong("group_id") == groupId) {
                ListView list = (ListView) f.getView().findViewById(R.id.suif_list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    if (name.contentEquals(((TextView) row.findViewById(R.id.name)).getText())) {
                        // The click goes to the row's button_patient view and not to the row,
                        // because that button is what opens the conversation.
                        row.findViewById(R.id.button_patient).performClick();
                        app.idle(10);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void followUpsByGroupOpenTheConversationInFollowUpMode() {
        SuiFangNewAcitivity screen = open(app);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < 3; i++) tabs.add(pager.getAdapter().getPageTitle(i).toString());
        assertEquals(Arrays.asList("其他", "高血压", "冠心病"), tabs);
        assertEquals(Collections.singletonList("张伟"), rows(screen, 1));
        // Group 2 is 冠心病; a patient in that group but not in follow-up must not be listed.
        assertFalse(rows(screen, 2).contains("刘芳")); // 刘芳 (冠心病) is not in follow-up

        tapRow(app, screen, 1, "张伟");
        ChatTabActivity chat = (ChatTabActivity) app.follow();
        ViewPager chatPager = (ViewPager) chat.findViewById(R.id.pager);
        // In follow-up mode, the conversation's second page is titled 随访 and the menu offers only
        // 停止随访.
        assertEquals("随访", chatPager.getAdapter().getPageTitle(1).toString());
        assertTrue(Chats.menu(chat).contains("停止随访"));
        assertFalse(Chats.menu(chat).contains("开始随访"));
        chatPager.setCurrentItem(1);
        assertTrue(app.await(() -> app.describe().contains("就诊日期:2030-03-15"), 5000));
    }

    @Test
    public void stopFromTheMenuEndsTheFollowUpAndClearsItsReminders() {
        // Sets up 张伟's reminders (user 2001) on the device before the list opens; four alarms must
        // exist before the stop can be shown to clear them.
        new SuiFangTiXingUtil(app.top()).upDataNaoZhong("2001"); // 张伟's reminders on this phone
        assertTrue(app.await(() -> FollowUps.alarmTimes().size() == 4, 5000));
        SuiFangNewAcitivity screen = open(app);
        tapRow(app, screen, 1, "张伟");
        ChatTabActivity chat = (ChatTabActivity) app.follow();

        FollowUps.menu(app, chat, "停止随访");
        assertTrue(FollowUps.toasted(app, "成功"));
        assertTrue(chat.isFinishing());
        // The server's patient record for chat 5001 must have start_visit reset to 0 after the
        // stop.
        assertEquals("0", server.records("patients").stream().filter(p -> "5001".equals(p.get("chat_id").getAsString()))
                .findFirst().get().get("start_visit").getAsString());
        assertTrue(ChatUtil.searchSZDB(chat, "5001").isEmpty());
        assertEquals(1, (int) Chats.patient("5001").getType_list()); // back among my patients
        assertTrue(FollowUps.alarmTimes().isEmpty());
        // The stored NaoZhong rows for the user must be deleted as well as the scheduled alarms.
        assertTrue(DataSupport.where("user_id = ?", "2001").find(NaoZhong.class).isEmpty());

        assertTrue(app.back() instanceof SuiFangNewAcitivity);
        // Going back to the still-open list, 张伟 must leave the 高血压 tab once the list reloads.
        assertTrue(app.await(() -> !rows(screen, 1).contains("张伟"), 5000));
    }
}
