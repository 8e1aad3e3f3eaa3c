/*
 * Runs the 病程 tab of a patient's chat screen through adding, editing and deleting
 * course-of-disease entries. Before each test, the driver rearms clicks, logs in through Chats,
 * opens patient 5001's chat and switches the pager to the 病程 tab, waiting for the seeded 2023-7-22
 * entry. dates() reads the visible date labels, so the order checks follow what the list shows.
 * add and save wrap the entry screen, and entry finds a stored record by its content; the server's
 * bingchengs records confirm each change.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.Community;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The course of disease (病程) in a conversation's 病程 tab: entries listed, added, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall phone: every entry shows without scrolling
public class AddBingchengActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    private ChatTabActivity chat;

    @Before
    public void openCourse() {
        AppDriver.rearmClicks();
        server = AppDriver.server();
        Chats.logIn(app);
        chat = Chats.fromPatientList(app, "5001");
        ((ViewPager) chat.findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(app.await(() -> dates().contains("2023-7-22"), 5000));
    }

    @After
    public void tearDown() {
        Chats.closeAll(app);
        server.stop();
    }

    /** The visit dates of the entries shown, top to bottom. */
    private List<String> dates() {
        List<String> out = new ArrayList<>();
        for (TextView t : Chats.all(chat.findViewById(R.id.bingli_listview), TextView.class)) {
            String s = t.getText().toString();
            // Only visible bingcheng_time labels count, and the part after the first ':' is kept,
            // so 就诊日期:2024-1-15 gives 2024-1-15. A label without ':' gives indexOf -1 and is kept
            // whole.
            if (t.getId() == R.id.bingcheng_time && t.isShown()) out.add(s.substring(s.indexOf(':') + 1));
        }
        return out;
    }

    /** Adds an entry: type, visit date, text; the 病程 tab shows it when back. */
    private Activity add(String type, Calendar date, String text) {
        // Picks the type row, opens the date picker through date_layout and types the text.
        // Nothing is saved yet, so the caller can add a picture first.
        app.click("添加");
        Activity add = app.follow();
        Community.tap(app, R.id.select_which_item);
        Chats.tapRow(app, type);
        Community.tap(app, R.id.date_layout);
        FollowUps.pickDate(app, date);
        app.type(R.id.result_info_content_text, text);
        return add;
    }

    /** Saves, and is back on the 病程 tab once the screen has closed. */
    private void save(Activity screen) {
        app.click("保存");
        // The entry screen finishing shows the save was accepted; back then returns to the chat.
        assertTrue(app.await(screen::isFinishing, 5000));
        app.back();
    }

    private JsonObject entry(String text) {
        // Returns the first stored entry with exactly this content, or null.
        for (JsonObject r : server.records("bingchengs")) if (text.equals(r.get("content").getAsString())) return r;
        return null;
    }

    @Test
    public void entryIsAddedWithPictureEditedAndDeleted() {
        // the patient's entries and the visits of his follow-up plan, newest visit first
        assertEquals(Arrays.asList("2030-04-15", "2030-03-15", "2023-7-22"), dates());

        // Dates show without zero padding, so January 15 reads 2024-1-15, while the plan visits
        // read 2030-04-15.
        Activity add = add("复诊", new Calendar.Builder().setDate(2024, Calendar.JANUARY, 15).build(), "血压 150/95，加用缬沙坦");
        Community.addPicture(app, add, add.findViewById(R.id.addpic_layout), Community.picture("ecg.png"));
        save(add);
        assertTrue(app.await(() -> dates().equals(Arrays.asList("2030-04-15", "2030-03-15", "2024-1-15", "2023-7-22")), 5000));
        JsonObject saved = entry("血压 150/95，加用缬沙坦");
        // The saved record has type 1 for 复诊, the picked date and the logged-in doctor's name.
        assertEquals("1 2024-1-15 王明", saved.get("type").getAsString() + " " + saved.get("rec_date").getAsString()
                + " " + saved.get("doct_name").getAsString());
        // The picture was uploaded, and the record keeps its server file URL.
        assertTrue(saved.get("file").getAsJsonArray().get(0).getAsJsonObject().get("value").getAsString().startsWith(server.url() + "/files/"));
        assertTrue(app.describe().contains("复诊"));

        // Clicking the date label reopens the same entry for editing, filled with the saved type
        // and date.
        app.click("就诊日期:2024-1-15"); // the entry opens for editing with what was saved
        Activity edit = app.follow();
        assertTrue(app.await(() -> "复诊".contentEquals(((TextView) edit.findViewById(R.id.select_item_name)).getText()), 5000));
        assertEquals("2024-1-15", ((TextView) edit.findViewById(R.id.select_time_text)).getText().toString());
        app.type(R.id.result_info_content_text, "血压 150/95，加用缬沙坦，两周后复查");
        save(edit);
        assertTrue(app.await(() -> app.describe().contains("血压 150/95，加用缬沙坦，两周后复查"), 5000));
        // Still two records, so editing replaced the entry rather than adding one.
        assertEquals(2, server.records("bingchengs").size());

        app.click("就诊日期:2024-1-15");
        Activity again = app.follow();
        // The delete button appears once the entry has loaded; the result of this wait is not
        // asserted.
        app.await(() -> again.findViewById(R.id.delete_text).getVisibility() == View.VISIBLE, 5000);
        app.click("删除");
        app.click("确定");
        assertTrue(app.await(again::isFinishing, 5000));
        app.back();
        assertTrue(app.await(() -> !dates().contains("2024-1-15"), 5000));
        // Only the seeded entry remains.
        assertEquals(1, server.records("bingchengs").size());

        // Climbs from the matching date label up to the while_kuang container, which is the view
        // that takes the long press.
        View first = null; // a long press on an entry deletes it too
        for (TextView t : Chats.all(chat.findViewById(R.id.bingli_listview), TextView.class)) {
            if ("就诊日期:2023-7-22".contentEquals(t.getText())) first = t;
        }
        while (first.getId() != R.id.while_kuang) first = (View) first.getParent();
        first.performLongClick();
        app.click("确定");
        assertTrue(app.await(() -> !dates().contains("2023-7-22"), 5000));
        // Both stored entries are now gone.
        assertTrue(server.records("bingchengs").isEmpty());
    }

    @Test
    public void aVisitDateIsNeededAndEntriesStayInDateOrder() {
        app.click("添加");
        Activity add = app.follow();
        app.type(R.id.result_info_content_text, "电话随访，无不适");
        ShadowToast.reset();
        app.click("保存"); // refused: the screen says why and closes, nothing is stored
        // Polled because the toast appears after the click is handled; it uses the custom
        // toast_title layout.
        assertTrue(app.await(() -> ShadowToast.getLatestToast() != null, 5000));
        assertEquals("请选择就诊日期", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_title)).getText().toString());
        // The screen closed without storing anything, so only the seeded entry is there.
        assertTrue(add.isFinishing());
        assertEquals(1, server.records("bingchengs").size());
        // Returns to the chat before adding the next entries.
        app.back();

        // October after July, and an entry from before the first visit last
        save(add("会诊", new Calendar.Builder().setDate(2023, Calendar.OCTOBER, 3).build(), "心内科会诊"));
        assertTrue(app.await(() -> dates().contains("2023-10-3"), 5000));
        save(add("其他", new Calendar.Builder().setDate(2020, Calendar.MAY, 1).build(), "既往体检记录"));
        assertTrue(app.await(() -> dates().contains("2020-5-1"), 5000));
        // The list runs by visit date, newest first, whatever order the entries were added in. So
        // 2023-10-3 lands between the plan visits and July, and 2020-5-1 comes last.
        assertEquals(Arrays.asList("2030-04-15", "2030-03-15", "2023-10-3", "2023-7-22", "2020-5-1"), dates());
    }
}
