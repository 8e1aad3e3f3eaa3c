/*
 * Exercises CousultNewActivity, the consult inbox opened from the 咨询 tile, against the stub
 * server's consult_sessions and the ChatAdviseList table. Each test seeds or edits server records
 * before openInbox logs in through ReferralSteps, then checks both the text on screen and the
 * stored rows read through the DAO. Opening a consult is checked through the from_tag that the
 * inbox puts on ChatTabActivity's intent: 2 for a consult waiting for a reply, 3 for a replied one
 * and 4 for the pool. The other tests cover paging in steps of 20, unread counts kept across a
 * refresh, the offline fallback and switching the service on.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import renmetia.ChatAdviseList;
import renmetia.ChatAdviseListDao;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The consult inbox (unreplied / replied, the pool), kept in the database, and switching the service on. */
@RunWith(RobolectricTestRunner.class)
public class CousultNewActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
    }

    @After
    public void tearDown() {
        Chats.closeAll(app);
        server.stop();
    }

    /** Logs in (the seeded doctor, with the consult service on or off) and opens the 咨询 tile. */
    private Activity openInbox(boolean serviceOn) {
        // Set on the seeded doctor before logging in, because the login reads it; when false, the
        // seeded value stays, and the inbox then offers 申请开通.
        if (serviceOn) server.records("doctors").get(0).addProperty("is_recomm", 2);
        ReferralSteps.logIn(app);
        return ReferralSteps.open(app, "咨询");
    }

    /**
     * Reads the stored inbox row straight from the DAO; returns null when the chat is not stored,
     * and the first row if there are several.
     */
    private static ChatAdviseList stored(String chatId) {
        List<ChatAdviseList> rows = App.getChatSession(RuntimeEnvironment.getApplication()).getChatAdviseListDao()
                .queryBuilder().where(ChatAdviseListDao.Properties.Chat_id.eq(chatId)).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void inboxListsUnrepliedAndRepliedConsultsStoresThemAndOpensTheConversation() {
        Activity inbox = openInbox(true);
        assertTrue(inbox instanceof CousultNewActivity);
        assertTrue(app.describe(), app.await(() -> app.describe().contains("刘芳") && app.describe().contains("张伟"), 5000));
        assertTrue(app.describe().contains("已回复")); // 张伟's consult, in the replied tab
        // The inbox stores the waiting consult with type 1 and the replied one with type 0.
        assertEquals(1, (int) stored("6001").getType()); // waiting for the reply
        assertEquals(0, (int) stored("6003").getType());
        assertNull(stored("6002")); // still in the pool

        ReferralSteps.tapRow(app, "刘芳");
        Activity chat = app.follow();
        assertTrue(chat instanceof ChatTabActivity);
        // A consult waiting for a reply opens with from_tag 2.
        assertEquals(2, chat.getIntent().getIntExtra("from_tag", 0));
        assertTrue(app.await(() -> Chats.texts(chat).contains("支架术后胸口偶尔发闷，需要复查吗？"), 5000));

        // Finishing the chat and stepping back leaves the inbox in front again for the next tap.
        chat.finish();
        app.back();
        ReferralSteps.tapRow(app, "张伟");
        Activity answered = app.follow();
        assertEquals(3, answered.getIntent().getIntExtra("from_tag", 0));
        assertTrue(app.await(() -> Chats.texts(answered).size() == 3, 5000));
    }

    @Test
    public void poolQuestionShowsWhenNothingWaitsForAReplyAndOpensForTaking() {
        // With 6001 gone, nothing waits for a reply, and that is when the pool question is shown.
        server.records("consult_sessions").removeIf(s -> s.get("chat_id").getAsString().equals("6001"));
        openInbox(true);
        assertTrue(app.describe(), app.await(() -> app.describe().contains("体检发现血脂偏高，要吃药吗？"), 5000));
        assertTrue(app.describe().contains("陈军"));

        app.click("陈军");
        Activity chat = app.follow();
        assertTrue(chat instanceof ChatTabActivity);
        assertEquals(4, chat.getIntent().getIntExtra("from_tag", 0));
        assertTrue(app.await(() -> Chats.texts(chat).contains("体检发现血脂偏高，要吃药吗？"), 5000));
    }

    @Test
    public void unreadCountKeptInTheDatabaseSurvivesARefreshAndIsClearedByOpeningTheConsult() {
        Activity inbox = openInbox(true);
        assertTrue(app.describe(), app.await(() -> app.describe().contains("刘芳"), 5000));
        ChatAdviseList row = stored("6001");
        // Written directly into the table, as a push would write it, without the server knowing.
        row.setUnread(3); // messages pushed meanwhile, as the push handler counts them
        App.getChatSession(RuntimeEnvironment.getApplication()).getChatAdviseListDao().update(row);
        inbox.finish();
        app.back();

        ReferralSteps.open(app, "咨询");
        // Looks for 3 on a line of its own in the dump, so a 3 inside a name or a time does not
        // satisfy the wait.
        assertTrue(app.describe(), app.await(() -> app.describe().contains("刘芳") && app.describe().contains("\n  3\n"), 5000));
        // The refresh from the server did not overwrite the stored count.
        assertEquals(3, (int) stored("6001").getUnread());
        ReferralSteps.tapRow(app, "刘芳");
        // Opening the consult clears the stored count before the tap returns.
        assertEquals(0, (int) stored("6001").getUnread());
    }

    @Test
    public void longInboxIsLoadedTwentyAtATimeAsTheDoctorScrollsDown() {
        // Chat ids 7001 to 7024 are zero-padded, for example i=5 gives "7005" and i=12 gives
        // "7012". Each is a copy of the waiting record at index 1, with a last_reply_time that
        // grows with i.
        for (int i = 1; i <= 24; i++) { // 24 more waiting consults, newer than the seeded one
            JsonObject s = server.records("consult_sessions").get(1).deepCopy();
            s.addProperty("chat_id", "70" + (i < 10 ? "0" : "") + i);
            s.addProperty("user_name", "患者" + i);
            s.addProperty("last_reply_time", String.valueOf(1700200000 + i));
            server.records("consult_sessions").add(s);
        }
        Activity inbox = openInbox(true);
        ListView list = ((CousultNewActivity) inbox).unrepliedFragment.getView().findViewById(R.id.consult_list);
        assertTrue(app.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 20, 5000));
        // 25 consults wait (24 added plus 6001), but only the first page of 20 is shown; 患者24 has
        // the largest reply time and is among them.
        assertEquals(20, rows(list));
        assertTrue(app.describe().contains("患者24"));

        // Selecting the last item scrolls to the bottom, which makes the inbox load the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        // 20 from the first page plus the remaining 5.
        assertTrue(app.await(() -> rows(list) == 25, 5000));
        // Every loaded consult is stored as waiting, so 25 rows have type 1.
        assertEquals(25, App.getChatSession(RuntimeEnvironment.getApplication()).getChatAdviseListDao().queryBuilder()
                .where(ChatAdviseListDao.Properties.Type.eq(1)).count());
    }

    /** Consults the list shows (its footer left out). */
    private static int rows(ListView list) {
        int n = 0;
        // Counts only ChatAdviseList items, so the footer and any other row views are not counted.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (list.getAdapter().getItem(i) instanceof ChatAdviseList) n++;
        return n;
    }

    @Test
    public void storedInboxIsShownWhenTheServerCannotBeReached() {
        Activity inbox = openInbox(true);
        app.await(() -> app.describe().contains("刘芳") && app.describe().contains("张伟"), 5000);
        inbox.finish();
        app.back();

        // Changed only after the first load has filled the table, so the reopened inbox can show
        // only what the database holds.
        System.setProperty("doctor.server", "http://127.0.0.1:9"); // nothing answers there
        ReferralSteps.open(app, "咨询");
        // A longer wait leaves time for the failing request before the stored rows appear.
        assertTrue(app.describe(), app.await(() -> app.describe().contains("刘芳") && app.describe().contains("张伟"), 8000));
    }

    @Test
    public void consultServiceIsSwitchedOnFromTheInboxAndRemembered() {
        Activity inbox = openInbox(false);
        assertTrue(app.await(() -> app.describe().contains("您还没有开通咨询服务"), 5000));
        assertFalse(app.describe().contains("刘芳"));

        ShadowToast.reset();
        app.click("申请开通");
        // Tapping 申请开通 first asks for confirmation in an AlertDialog.
        assertEquals("确定开通咨询?", shadowMessage());
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("成功", app.toast());
        assertTrue(app.describe(), app.await(() -> app.describe().contains("刘芳"), 5000));
        // The switch is kept both in the user preferences and in the server's service_configs
        // record.
        assertEquals(2, PreferenceUtilsUserInfo.getInt(inbox, "is_recomm", -1));
        assertEquals("2", server.records("service_configs").get(0).get("is_recomm").getAsString());
        app.click("已回答");
        assertTrue(app.describe(), app.await(() -> app.describe().contains("张伟"), 5000));

        inbox.finish();
        app.back();
        // Reopening the tile shows the consults without the 申请开通 offer.
        ReferralSteps.open(app, "咨询");
        assertTrue(app.await(() -> app.describe().contains("刘芳"), 5000));
        assertFalse(app.describe().contains("申请开通"));

        // After the screens are closed and the doctor logs in again, the inbox still opens with
        // consults, which depends on the server's record rather than the local preference.
        Chats.closeAll(app); // logging in again brings the switch back from the server
        ShadowToast.reset();
        ReferralSteps.logIn(app);
        ReferralSteps.open(app, "咨询");
        assertTrue(app.describe(), app.await(() -> app.describe().contains("刘芳"), 5000));
    }

    private String shadowMessage() {
        // Reads the message of the dialog in front through its Robolectric shadow.
        return org.robolectric.Shadows.shadowOf((AlertDialog) app.dialog()).getMessage().toString();
    }
}
