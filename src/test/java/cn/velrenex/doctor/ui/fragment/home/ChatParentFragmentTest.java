/*
 * Opens ChatParentFragment as an activity for patient 5001 and works its title-bar menu. Adding
 * the patient to the department must turn the menu item into its opposite, and taking him out must
 * turn it back. Each time, the patient's keshi value is checked in the server's records. The
 * helpers read the popup menu's items, pick one by title and expect a 成功 toast, and look up a
 * patient's keshi by chat id.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.home.Chats;
import cn.velrenex.doctor.util.chat.MyPatientUtil;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older patient chat (ChatParentFragment): its menu adds a patient to the department and takes him out again,
 *  which no current screen offers (home/ChatTabActivity does the rest of the chat's jobs). */
@RunWith(RobolectricTestRunner.class)
public class ChatParentFragmentTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        server = AppDriver.server();
        Chats.logIn(app);
    }

    @After
    public void tearDown() {
        Chats.closeAll(app);
        server.stop();
    }

    /** Taps the title bar's menu button; returns the menu's items. */
    private static List<TextView> menu(Activity chat) {
        chat.findViewById(R.id.right_btn).performClick();
        // Every child of the latest popup's content view is taken as a TextView menu item, in
        // display order.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        List<TextView> out = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) out.add((TextView) items.getChildAt(i));
        return out;
    }

    private static List<String> titles(Activity chat) {
        List<String> out = new ArrayList<>();
        for (TextView item : menu(chat)) out.add(item.getText().toString());
        // The popup is dismissed after its titles are read, so the next tap opens a fresh menu.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        return out;
    }

    private void pick(Activity chat, String title) {
        // Every item with a matching title is clicked; the toast is then reset so the next pick
        // reads only its own.
        for (TextView item : menu(chat)) if (title.contentEquals(item.getText())) item.performClick();
        assertEquals("成功", app.toast());
        ShadowToast.reset();
    }

    private String keshi(String chatId) {
        for (com.google.gson.JsonObject p : server.records("patients"))
            if (chatId.equals(p.get("chat_id").getAsString())) return p.get("keshi").getAsString();
        throw new AssertionError("no patient " + chatId);
    }

    @Test
    public void patientJoinsAndLeavesTheDepartmentFromTheChatMenu() {
        // The chat receives the patient's follow-up data built from the stored patient 5001, plus
        // from_tag 1.
        Activity chat = app.open(new Intent(RuntimeEnvironment.getApplication(), ChatParentFragment.class)
                .putExtra("follow_data", MyPatientUtil.getChatSZlist(Chats.patient("5001"))).putExtra("from_tag", 1));
        assertTrue(app.await(() -> Chats.texts(chat).contains("医生您好，血压还是偏高"), 5000));
        assertEquals(Arrays.asList("分组管理", "备注信息", "加入科室", "开始随访", "删除患者"), titles(chat));

        pick(chat, "加入科室");
        // After joining, keshi is "1", and the same menu slot now reads 移出科室.
        assertEquals("1", keshi("5001"));
        assertEquals(Arrays.asList("分组管理", "备注信息", "移出科室", "开始随访", "删除患者"), titles(chat));

        pick(chat, "移出科室");
        // Taking the patient out returns keshi to "0", and the join item comes back.
        assertEquals("0", keshi("5001"));
        assertTrue(titles(chat).contains("加入科室"));
    }
}
