/*
 * Helpers the patient tests share, all driven through AppDriver against a running server. logIn
 * clears the static sync flags and waits until chat 5001 is stored, so later steps can count on a
 * filled database. The row helpers read and tap list rows by their visible text, building rows
 * scrolled out of view from the adapter. closeAll belongs in each test's teardown, ending screens
 * from the top down before stopping the server.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.chat.PatientUtil;
import renmetia.MyPatient;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the patient tests share: log in, open 我的患者 from the workbench, read and tap list rows, end the screens. */
public final class PatientSteps {

    private PatientSteps() {
    }

    public static MainActivity logIn(AppDriver app) {
        AppDriver.rearmClicks();
        // as in a new process (the JVM keeps these from earlier tests): no sync has run yet
        GlobalConstant.isInsertNewMyPatient = false;
        PatientUtil.isDownLoad = false;
        Activity main = app.logIn();
        assertTrue(app.describe(), main instanceof MainActivity);
        assertTrue(app.await(() -> app.describe().contains("我的患者"), 5000));
        // the main screen syncs twice on start; the second stores the patients
        assertTrue(app.await(() -> !stored("5001").isEmpty(), 5000));
        // Toasts raised while logging in are cleared so a test's first toast check sees only its
        // own.
        ShadowToast.reset();
        return (MainActivity) main;
    }

    /** Taps the workbench tile 我的患者 and waits until the list shows the patient. */
    public static MinePatientActivity myPatients(AppDriver app, String shows) {
        app.click("我的患者");
        Activity a = app.follow();
        assertTrue(app.describe(), a instanceof MinePatientActivity);
        // The wait is on the list's row texts, so it covers both the load and the adapter filling.
        assertTrue(app.describe(), app.await(() -> shows(a, shows), 10000));
        return (MinePatientActivity) a;
    }

    /** The texts of every row the shown lists of the screen hold, scrolled to or not (one string a row). */
    public static List<String> rows(Activity screen) {
        List<String> out = new ArrayList<>();
        // Walks the whole window tree; isShown is false when the view or any ancestor is hidden,
        // so lists on hidden pages are skipped.
        for (AbsListView list : all(screen.getWindow().getDecorView(), AbsListView.class)) {
            if (!list.isShown()) continue;
            // Runs up to getCount, not the child count, so rows scrolled out of view are included
            // through row().
            for (int i = 0; i < list.getCount(); i++) out.add(text(row(list, i)).trim());
        }
        return out;
    }

    /** The view of a list's row, as the list draws it when scrolled to it. */
    public static View row(AbsListView list, int position) {
        // A visible row is taken from the list's children, offset by the first visible position:
        // with first 3 and 5 children, position 6 is child 3, while position 9 is built by the
        // adapter with no view to recycle.
        int first = list.getFirstVisiblePosition();
        if (position >= first && position - first < list.getChildCount()) return list.getChildAt(position - first);
        return list.getAdapter().getView(position, null, list);
    }

    /** Whether some row of the screen's lists shows the text. */
    public static boolean shows(Activity screen, String text) {
        // A substring match: a row holding the name among other texts counts, and so does any row
        // whose text contains it.
        for (String row : rows(screen)) if (row.contains(text)) return true;
        return false;
    }

    /** Taps the row (of a list on the screen in front) that shows the text, as a finger on it would. */
    public static void tapRow(AppDriver app, String text) {
        for (AbsListView list : lists(app)) {
            if (!list.isShown()) continue;
            for (int position = 0; position < list.getCount(); position++) {
                View row = row(list, position);
                if (text(row).contains(text)) {
                    // Goes through the list's item click listener with the row, its position and
                    // its id, as a tap on the row would.
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    app.idle(10);
                    return;
                }
            }
        }
        // The failure carries app.describe() so the report shows what the screen held.
        throw new AssertionError("no row shows \"" + text + "\"\n" + app.describe());
    }

    /** The lists in front: a showing dialog's, then the top screen's (a progress dialog left up by a screen below
     *  does not hide them). */
    static List<AbsListView> lists(AppDriver app) {
        // The front view's lists come first, so tapRow and clickInRow take a dialog's row before
        // the same text on the screen beneath.
        List<AbsListView> out = all(app.front(), AbsListView.class);
        out.addAll(all(app.top().getWindow().getDecorView(), AbsListView.class));
        return out;
    }

    /** Opens the chat of the patient from 我的患者 (the row showing the name). */
    public static ChatTabActivity chat(AppDriver app, String name) {
        tapRow(app, name);
        Activity chat = app.follow();
        assertTrue(app.describe(), chat instanceof ChatTabActivity);
        return (ChatTabActivity) chat;
    }

    /** Taps the chat screen's menu button, then the menu item, and opens the screen it starts (or returns the chat). */
    public static Activity menu(AppDriver app, Activity chat, String item) {
        chat.findViewById(R.id.right_btn).performClick();
        // The menu is read as the latest popup the application recorded, so this must come right
        // after the button click.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first ListView inside the popup's content is taken as the menu.
        ListView list = all(popup.getContentView(), ListView.class).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items match on their exact trimmed text, unlike rows, so a longer item that contains
            // the wanted one is not picked.
            if (text(list.getAdapter().getView(i, null, list)).trim().equals(item)) {
                // The position doubles as the item id, and the clicked view is a fresh one from
                // the adapter.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                app.idle(10);
                return app.follow();
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** Clicks the view with that id inside the row (of a list on the screen in front) that shows the text. */
    public static void clickInRow(AppDriver app, String text, int id) {
        for (AbsListView list : lists(app)) {
            if (!list.isShown()) continue;
            for (int position = 0; position < list.getCount(); position++) {
                View row = row(list, position);
                if (text(row).contains(text)) {
                    // Clicks the child with that id, not the row, so a button inside the row gets
                    // the click; a row with no such id makes findViewById return null and this
                    // line throw.
                    row.findViewById(id).performClick();
                    app.idle(10);
                    return;
                }
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"\n" + app.describe());
    }

    /** Opens 个人, then 消息: the follow requests are its first tab. */
    public static Activity followRequests(AppDriver app) {
        app.click("个人");
        assertTrue(app.await(() -> app.describe().contains("王明"), 5000));
        app.click("消息");
        Activity a = app.follow();
        assertTrue(app.describe(), a instanceof cn.velrenex.doctor.ui.activity.my.MineNotificationActivity);
        return a;
    }

    /** The main screen is started as a single task: the screens above it end and it comes to the front. */
    public static MainActivity backToMain(AppDriver app) {
        // Finishes and backs out of the top screen until MainActivity is on top; if none is left,
        // top() returns null and finish() throws.
        while (!(app.top() instanceof MainActivity)) {
            app.top().finish();
            app.back();
        }
        return (MainActivity) app.top();
    }

    /** A patient of the seeded doctor, as the server keeps it. */
    public static JsonObject patient(int followId, String chatId, String name, String groupId, String groupName) {
        // Built by string concatenation: doct_id is fixed at 1001, user_id is "2" followed by the
        // chat id (chat 5006 gives 25006), and last_reply_time is 1600000000 plus the follow id
        // (1600000004 for follow id 4).
        return new JsonParser().parse("{\"follow_id\":" + followId + ",\"chat_id\":\"" + chatId + "\",\"doct_id\":\"1001\","
                + "\"user_id\":\"2" + chatId + "\",\"user_name\":\"" + name + "\",\"mark_name\":\"" + name + "\",\"user_img\":\"\","
                + "\"group_id\":\"" + groupId + "\",\"group_name\":\"" + groupName + "\",\"is_bind\":1,\"last_reply_type\":\"0\","
                + "\"last_reply_content\":\"\",\"last_reply_time\":\"" + (1600000000 + followId) + "\"}").getAsJsonObject();
    }

    /** The server's record of a chat in a kind (patients, follow_requests), or null. */
    public static JsonObject record(StubServer server, String kind, String chatId) {
        // Records with no chat_id are skipped and the first match is returned.
        for (JsonObject r : server.records(kind)) if (r.has("chat_id") && chatId.equals(r.get("chat_id").getAsString())) return r;
        return null;
    }

    /** The stored rows of a chat in the patient database. */
    public static List<MyPatient> stored(String chatId) {
        return ChatUtil.searchMyPatientListByChatId(RuntimeEnvironment.getApplication(), chatId);
    }

    /** Ends every open screen as Android does, so none keeps listening on the event bus (it outlives a test). */
    public static void closeAll(AppDriver app, StubServer server) {
        Activity a;
        // Each finish is followed by back(), which brings the next screen forward, until top()
        // returns null.
        while ((a = app.top()) != null) {
            a.finish();
            app.back();
        }
        // The server is stopped only once every screen has ended.
        server.stop();
    }

    /**
     * Joins, depth first, the text of each visible TextView in the subtree, each followed by a
     * space: a row showing 张伟 and 冠心病 gives "张伟 冠心病 ", which callers trim. Only the view's own
     * visibility is checked, so a visible TextView inside a hidden group is still read.
     */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Collects every view of the type in tree order, depth first and root included; callers that
     * take the first one, such as menu, rely on that order.
     */
    static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }
}
