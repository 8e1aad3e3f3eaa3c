/*
 * Shared steps for the conversation tests, run under Robolectric against the stub server behind
 * AppDriver. logIn must come first, because it waits until the seeded patient rows are in the
 * database that fromPatientList, patient and storedUnread read. The from* methods open
 * ChatTabActivity as the patient list or the consult inbox would, then pass through loaded, which
 * waits out the loading dialog and clears toasts. shown, texts and menu then read the chat
 * fragment's list and the popup menu. View lookups are depth-first walks of the view tree.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.fragment.home.ChartFragment;
import cn.velrenex.doctor.util.chat.ChatUtil;
import renmetia.ChatAdviseList;
import renmetia.ChatDetail;
import renmetia.MyPatient;

import static org.robolectric.Shadows.shadowOf;

/** Conversation tests' steps: log in, open a patient's chat as the lists do, read the messages shown. */
public final class Chats {

    private Chats() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the seeded doctor in and opens the main screen, which stores the patients in the database. */
    public static void logIn(AppDriver app) {
        // Any screen other than MainActivity after login fails with a dump of what is shown.
        if (!(app.logIn() instanceof MainActivity)) throw new AssertionError(app.describe());
        // Waits up to 10 seconds for chat 5001's patient row, the sign that the main screen has
        // stored the list.
        if (!app.await(() -> !ChatUtil.searchMyPatientListByChatId(context(), "5001").isEmpty(), 10000))
            throw new AssertionError("patients were not stored");
        // Clears login toasts so the tests read only their own.
        ShadowToast.reset();
    }

    /** Taps the row of a list (on the screen in front) that shows the text. */
    public static void tapRow(AppDriver app, String text) {
        // Searches every AbsListView of the front screen in tree order, but only among attached
        // children, so rows scrolled off screen are not found; the first row that matches is
        // tapped.
        for (AbsListView list : all(app.front(), AbsListView.class)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (shows(row, text)) {
                    // Maps the child to its adapter position, which differs from the child index
                    // once the list is scrolled or has headers.
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    // Lets the click's handlers run before the caller looks for the next screen.
                    app.idle(10);
                    return;
                }
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"\n" + app.describe());
    }

    private static boolean shows(View v, String text) {
        // Compares the whole text, so "高血压" does not match a TextView showing "高血压 2".
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Pre-order walk that includes the root view itself when it has the type.
     */
    static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    /** Waits until the screen has loaded (no loading dialog in front); returns it. */
    static ChatTabActivity loaded(AppDriver app, ChatTabActivity chat) {
        // The wait's result is ignored, so a dialog still showing after 5 seconds does not fail
        // here.
        app.await(() -> app.dialog() == null, 5000);
        ShadowToast.reset(); // what the lists said before (e.g. 同步成功) is not this screen's
        return chat;
    }

    /** Ends every open screen as Android does, so none of them keeps listening (the event bus outlives a test). */
    public static void closeAll(AppDriver app) {
        Activity a;
        while ((a = app.top()) != null) a.finish();
        app.back();
    }

    /** The stored patient row of a chat. */
    public static MyPatient patient(String chatId) {
        // Throws IndexOutOfBoundsException when the chat has no stored row; logIn guarantees a row
        // only for 5001.
        return ChatUtil.searchMyPatientListByChatId(context(), chatId).get(0);
    }

    /** Opens the chat by tapping its patient's row in 我的患者 (MinePatientActivity), opened from the home tile when needed. */
    public static ChatTabActivity fromPatientList(AppDriver app, String chatId) {
        // Three starting points: already on the list, on the home screen with its tile, or on any
        // other screen, where the list is opened directly.
        if (!(app.top() instanceof MinePatientActivity)) {
            if (app.top() instanceof MainActivity) app.click("我的患者"); // the home tile
            else app.open(new Intent(context(), MinePatientActivity.class)); // as that tile does, over another screen
            if (!(app.follow() instanceof MinePatientActivity)) throw new AssertionError(app.describe());
        }
        ListView list = (ListView) app.top().findViewById(R.id.patient_lv_list);
        // A one-element array, because the lambda cannot assign a local variable; -1 means not
        // found yet.
        int[] row = {-1};
        app.await(() -> (row[0] = rowOf(list, chatId)) >= 0, 10000);
        if (row[0] < 0) throw new AssertionError("no row for chat " + chatId + "\n" + app.describe());
        // getChildAt counts from the first visible row, so the position is shifted: row 7 with
        // first visible 5 is child 2. A row that is not on screen gives null.
        View shown = list.getChildAt(row[0] - list.getFirstVisiblePosition());
        list.performItemClick(shown, row[0], list.getItemIdAtPosition(row[0]));
        Activity chat = app.follow();
        if (!(chat instanceof ChatTabActivity)) throw new AssertionError(app.describe());
        return loaded(app, (ChatTabActivity) chat);
    }

    /**
     * Scans the adapter's items, including off-screen ones, by chat id; items that are not
     * MyPatient, such as headers, are skipped.
     */
    private static int rowOf(ListView list, String chatId) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof MyPatient && chatId.equals(((MyPatient) item).getChat_id())) return i;
        }
        return -1;
    }

    /** The unread count stored for a chat in a table (read from the database itself, not from a cached row). */
    public static int storedUnread(String table, String column, String chatId) {
        // The table and column are pasted into the SQL as given; only the chat id is bound as a
        // parameter.
        Cursor c = App.getChatSession(context()).getDatabase().rawQuery(
                "SELECT " + column + " FROM " + table + " WHERE CHAT_ID = ?", new String[]{chatId});
        try {
            // Reads the first matching row only; the cursor is closed even when the assertion
            // throws.
            if (!c.moveToFirst()) throw new AssertionError("no " + table + " row for chat " + chatId);
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    /** Opens a consult chat as the consult inbox does (from_tag 2 unanswered, 3 answered, 4 the pool). */
    public static ChatTabActivity fromConsults(AppDriver app, String chatId, String userId, String userName, int fromTag) {
        // Builds the session row the inbox would pass, with unread set to 0.
        ChatAdviseList session = new ChatAdviseList();
        session.setChat_id(chatId);
        session.setUser_id(userId);
        session.setUser_name(userName);
        session.setUnread(0);
        Intent intent = new Intent(context(), ChatTabActivity.class).putExtra("session_data", session).putExtra("from_tag", fromTag);
        // Only the unanswered entry marks the intent with is_advise_into.
        if (fromTag == 2) intent.putExtra("is_advise_into", true);
        return loaded(app, (ChatTabActivity) app.open(intent));
    }

    public static ChartFragment chat(Activity chatTab) {
        // Returns the first ChartFragment attached to the activity; it fails when the chat tab's
        // fragment is not attached.
        for (Fragment f : ((FragmentActivity) chatTab).getSupportFragmentManager().getFragments()) {
            if (f instanceof ChartFragment) return (ChartFragment) f;
        }
        throw new AssertionError("no chat tab");
    }

    /** The messages the chat list shows, top to bottom. */
    public static List<ChatDetail> shown(Activity chatTab) {
        // Items that are not ChatDetail rows, such as time separators or footers, are skipped.
        ListAdapter adapter = ((ListView) chat(chatTab).getView().findViewById(R.id.lv)).getAdapter();
        List<ChatDetail> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            if (o instanceof ChatDetail) out.add((ChatDetail) o);
        }
        return out;
    }

    /** Taps the title bar's menu button and returns the items the menu shows. */
    public static List<String> menu(Activity chatTab) {
        chatTab.findViewById(R.id.right_btn).performClick();
        // Robolectric keeps the last popup shown by the app, which could be an older one, so the
        // isShowing check below decides whether this click opened a menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> out = new ArrayList<>();
        if (popup == null || !popup.isShowing()) return out;
        ListView list = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item view is built fresh from the adapter, which assumes that every menu row is
            // a TextView.
            out.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        // Dismissed so that the next call does not find this popup still showing.
        popup.dismiss();
        return out;
    }

    /**
     * Returns the first match in depth-first order, or null when none exists.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The texts of the shown messages, top to bottom. */
    public static List<String> texts(Activity chatTab) {
        List<String> out = new ArrayList<>();
        // Returns the content field of every message, which may be null for messages that carry no
        // text.
        for (ChatDetail d : shown(chatTab)) out.add(d.getContent());
        return out;
    }
}
