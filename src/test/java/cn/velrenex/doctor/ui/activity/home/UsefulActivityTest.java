/*
 * Exercises the quick-phrase list that opens from a chat's "+" panel. Before each test, patient
 * 5001's conversation is opened, the panel is shown and 常用语 is tapped; the test waits until a
 * seeded phrase is listed. save fills and confirms the edit screen. swipeAndTap swipes a row left
 * and taps either its edit or its delete button. Built-in phrases must refuse both buttons, and a
 * blank phrase must not be saved.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The doctor's quick phrases, opened from a chat's "+" panel: add, edit, delete (picking one is in ChartFragmentTest). */
@RunWith(RobolectricTestRunner.class)
public class UsefulActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    /**
     * The phrase list opened in setUp; swipeAndTap searches it and the tests assert on it.
     */
    private Activity phrases;

    @Before
    public void openPhrases() {
        server = AppDriver.server();
        Chats.logIn(app);
        ChatTabActivity chat = Chats.fromPatientList(app, "5001");
        Chats.chat(chat).getView().findViewById(R.id.add_show).performClick();
        app.click("常用语");
        phrases = app.follow();
        assertTrue(app.await(() -> app.describe().contains("请明天上午来门诊复查。"), 5000));
    }

    @After
    public void tearDown() {
        Chats.closeAll(app);
        server.stop();
    }

    private JsonObject onServer(String content) {
        // Returns the first server record whose content matches exactly, or null when none does.
        for (JsonObject p : server.records("phrases")) if (content.equals(p.get("content").getAsString())) return p;
        return null;
    }

    /** Writes the phrase on the edit screen in front, saves it and returns to the list. */
    private void save(String content) {
        Activity edit = app.follow();
        ((EditText) edit.findViewById(R.id.edit_desc_text)).setText(content);
        app.click("保存");
        // Waits for the edit screen to finish after saving; back then returns to the phrase list.
        app.await(() -> edit.isFinishing(), 5000);
        app.back();
    }

    /** Swipes the row showing the text to the left, uncovering its buttons, and taps one. */
    private void swipeAndTap(String text, String button) {
        ListView list = (ListView) phrases.findViewById(R.id.example_lv_list);
        // Only attached rows are searched, so the phrase must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.example_row_tv_title);
            if (title == null || !text.contentEquals(title.getText())) continue;
            float y = row.getTop() + row.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            // All four events share the same down time t. The finger lands 5 px inside the list's
            // right edge, moves through the middle to 5 px from the left, and lifts; that is a
            // leftward drag across the row's height centre.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 5, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 5, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 5, y, 0));
            app.idle(50);
            // 编辑 maps to action button 1; any other label taps action button 2, the delete button.
            row.findViewById(button.equals("编辑") ? R.id.example_row_b_action_1 : R.id.example_row_b_action_2).performClick();
            app.idle(50);
            return;
        }
        throw new AssertionError("no row shows " + text + "\n" + app.describe());
    }

    @Test
    public void phraseIsAddedEditedAndDeleted() {
        app.click("添加");
        save("饭后半小时再服药");
        assertTrue(app.await(() -> app.describe().contains("饭后半小时再服药"), 5000));
        JsonObject added = onServer("饭后半小时再服药");
        assertEquals("1001", added.get("doct_id").getAsString());

        swipeAndTap("饭后半小时再服药", "编辑");
        save("饭后一小时再服药");
        assertTrue(app.await(() -> app.describe().contains("饭后一小时再服药"), 5000));
        // The record fetched after adding must now hold the new text, so the edit changes that
        // same record instead of creating another.
        assertEquals("饭后一小时再服药", added.get("content").getAsString());
        assertFalse(app.describe().contains("饭后半小时再服药"));

        swipeAndTap("饭后一小时再服药", "删除");
        assertTrue(app.await(() -> !app.describe().contains("饭后一小时再服药"), 5000));
        assertEquals(null, onServer("饭后一小时再服药"));
        // Deleting the user's phrase must leave the seeded phrase in place.
        assertTrue(app.describe().contains("请明天上午来门诊复查。"));
    }

    @Test
    public void builtInPhrasesStayAndABlankPhraseIsNotSaved() {
        ShadowToast.reset();
        swipeAndTap("您好，请问有什么可以帮您？", "编辑");
        assertEquals("系统默认常用语不能编辑或删除", app.toast());
        assertTrue(app.top() instanceof UsefulActivity);
        ShadowToast.reset();
        swipeAndTap("您好，请问有什么可以帮您？", "删除");
        assertEquals("系统默认常用语不能编辑或删除", app.toast());
        // Both refused taps must leave the built-in phrase on the server.
        assertTrue(onServer("您好，请问有什么可以帮您？") != null);

        app.click("添加");
        Activity edit = app.follow();
        ((EditText) edit.findViewById(R.id.edit_desc_text)).setText("   ");
        int before = server.records("phrases").size();
        ShadowToast.reset();
        app.click("保存");
        assertEquals("请输入备注内容", app.toast());
        app.idle(300);
        // The idle lets any delayed finish or request run, so the two checks that follow show it
        // did not happen.
        assertFalse(edit.isFinishing());
        assertEquals(before, server.records("phrases").size());
    }
}
