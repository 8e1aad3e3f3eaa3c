/*
 * Drives ChatTabActivity through AppDriver against a StubServer and checks, for each way the
 * screen is opened, the pager's tab titles, the overflow menu, the title and the messages shown.
 * Before each test a fresh server is started and the doctor is logged in through Chats. After each
 * test every open chat is closed and the server is stopped. The intent alone selects the layout:
 * the patient-list and notification entries give three tabs, the consult entry two tabs and no
 * menu, and a follow-up row with from_tag 5 puts a follow-up tab in the middle.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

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
import cn.velrenex.doctor.util.chat.MyPatientUtil;
import renmetia.ChatSZList;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A patient's conversation opened from the patient list, the consult inbox, a follow-up or a notification. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        // Each test gets its own server, kept in the field so tearDown can stop the same one.
        server = AppDriver.server();
        Chats.logIn(app);
    }

    @After
    public void tearDown() {
        Chats.closeAll(app);
        server.stop();
    }

    /**
     * Reads the titles from the pager's adapter, so it needs the adapter to be set already; with
     * none, getAdapter() is null and this throws.
     */
    private static List<String> tabs(ChatTabActivity chat) {
        ViewPager pager = (ViewPager) chat.findViewById(R.id.pager);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) out.add(pager.getAdapter().getPageTitle(i).toString().trim());
        return out;
    }

    @Test
    public void patientFromTheListOpensWithTabsMenuAndHistory() {
        // 赵强's letter, read first, was written at the same moment as 张伟's last message
        app.open(new Intent(Chats.context(), PrivateChatActivity.class).putExtra(PrivateChatActivity.PRIVATE_CHAT_ID, "1001-1003")
                .putExtra(PrivateChatActivity.PRIVATE_CHAT_UID, "1003").putExtra(PrivateChatActivity.PRIVATE_RECEIVER_ID, "1001"));
        // Opening the private chat first makes that letter be read before the patient's
        // conversation is opened from the list.
        assertTrue(app.await(() -> app.describe().contains("王医生，周末的病例讨论会您参加吗？"), 5000));
        app.back();
        // Chat 5001 is opened through the patient list and waited on for its own history below.
        ChatTabActivity chat = Chats.fromPatientList(app, "5001");
        assertTrue(app.await(() -> Chats.texts(chat).contains("医生您好，血压还是偏高"), 5000));
        assertTrue(app.describe().contains("张伟"));
        assertEquals(Arrays.asList("对话", "病程", "病历"), tabs(chat));
        assertEquals(Arrays.asList("分组管理", "备注信息", "开始随访", "删除患者"), Chats.menu(chat));
    }

    @Test
    public void consultFollowUpAndNotificationEntriesShowTheirOwnTabs() {
        ChatTabActivity consult = Chats.fromConsults(app, "6001", "2002", "刘芳", 3); // the consult inbox
        assertEquals(Arrays.asList("对话", "病历"), tabs(consult));
        // Testing for "not VISIBLE" accepts both INVISIBLE and GONE as a hidden menu button.
        assertTrue(consult.findViewById(R.id.right_btn).getVisibility() != View.VISIBLE); // no menu
        Chats.closeAll(app);

        ChatSZList row = MyPatientUtil.getChatSZlist(Chats.patient("5001")); // a row of the follow-up list
        // A follow-up row with from_tag 5 gives a follow-up tab and a menu whose last item stops
        // following instead of deleting.
        ChatTabActivity followUp = (ChatTabActivity) app.open(new Intent(Chats.context(), ChatTabActivity.class)
                .putExtra("follow_data", row).putExtra("from_tag", 5));
        assertEquals(Arrays.asList("对话", "随访", "病历"), tabs(followUp));
        assertEquals(Arrays.asList("分组管理", "备注信息", "停止随访"), Chats.menu(followUp));
        Chats.closeAll(app);

        ChatSZList push = new ChatSZList(); // a notification names only the chat and the patient
        push.setChat_id("5002");
        push.setUser_id("2002");
        // The notification carries only the chat id and user id, so the screen must ask the server
        // for the patient before it can fill the pager.
        ChatTabActivity notified = (ChatTabActivity) app.open(new Intent(Chats.context(), ChatTabActivity.class)
                .putExtra("follow_data", push).putExtra("from_tag", 1).putExtra("is_notific", true));
        ViewPager pager = (ViewPager) notified.findViewById(R.id.pager);
        // The adapter appears only after that request answers, which is why this waits instead of
        // reading the tabs at once.
        assertTrue(app.await(() -> pager.getAdapter() != null, 5000));
        assertTrue(server.requests().contains("POST s.service.example /api/follow/follow/patient_info"));
        // The title can only have come from the patient_info answer, because the pushed row held
        // no name.
        assertEquals("刘芳", ((TextView) notified.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("对话", "病程", "病历"), tabs(notified));
        assertTrue(app.await(() -> Chats.texts(notified).contains("好的，谢谢医生"), 5000));
    }
}
