/*
 * Shared steps for the follow-up tests, run through Robolectric shadows. They tap popup menu items
 * and list rows, confirm date dialogs, and read or fire the alarms the app schedules. Each step
 * that causes work calls the driver's idle afterwards, so posted tasks run before the test looks
 * again. A step that cannot find its target throws AssertionError naming what it searched for.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;

import static org.robolectric.Shadows.shadowOf;

/** Follow-up tests' steps: the conversation menu, date dialogs, the reminder alarms. */
public final class FollowUps {

    /**
     * No instances: the class holds static steps only.
     */
    private FollowUps() {
    }

    /** Taps the conversation's menu button, then the menu item with that title. */
    public static void menu(AppDriver app, Activity chatTab, String item) {
        chatTab.findViewById(R.id.right_btn).performClick();
        // The menu shows as a popup window, so its list is found through the application's latest
        // popup, not among the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = Chats.find(popup.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter and matched on its whole text, so a
            // title that is only part of a row does not match.
            if (item.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                app.idle(10);
                return;
            }
        }
        throw new AssertionError("the menu has no " + item);
    }

    /** Picks the date in the date dialog that is showing and confirms it. */
    public static void pickDate(AppDriver app, Calendar day) {
        DatePickerDialog d = null; // a loading dialog may have shown after it
        // Keeps the last showing date dialog in shown order. If none is showing, d stays null and
        // the next line throws.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof DatePickerDialog && shown.isShowing()) d = (DatePickerDialog) shown;
        }
        // Calendar months are zero-based and so is updateDate's month, so the month passes through
        // unchanged.
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(10);
    }

    /** Today plus some days, at midnight. */
    public static Calendar inDays(int days) {
        // Clearing the time fields before adding days keeps the result at midnight. Adding by
        // DAY_OF_MONTH rolls over month and year ends.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    public static String ymd(Calendar day) {
        // A fixed locale keeps digits and separators independent of the device language, and the
        // pattern zero-pads, e.g. month three gives 03.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /** 10:00 on the given day minus some days, as the reminders are set. */
    public static long tenOClock(Calendar day, int daysBefore) {
        // Works on a copy, so the caller's calendar is unchanged. Minutes and seconds are kept, so
        // a midnight day gives exactly 10:00:00.
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.DAY_OF_MONTH, -daysBefore);
        c.set(Calendar.HOUR_OF_DAY, 10);
        return c.getTimeInMillis();
    }

    public static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The times of the scheduled reminders, in order. */
    public static List<Long> alarmTimes() {
        List<Long> out = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarmManager().getScheduledAlarms()) out.add(a.getTriggerAtMs());
        // Sorted so tests can compare contents and sizes without depending on the order the alarms
        // were set.
        java.util.Collections.sort(out);
        return out;
    }

    /** Fires the scheduled reminder set for that time (as the system does when it is due). */
    public static void fire(AppDriver app, long at) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarmManager().getScheduledAlarms()) {
            // Matches the trigger time exactly, so the time should come from tenOClock or
            // alarmTimes. Only the first matching alarm fires.
            if (a.getTriggerAtMs() == at) {
                alarmManager().fireAlarm(a);
                app.idle(10);
                return;
            }
        }
        throw new AssertionError("no reminder at " + new java.util.Date(at) + " among " + alarmTimes());
    }

    /** Taps the row of the list that shows the text (as a finger on the row does). */
    public static void row(AppDriver app, ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                // Child views cover visible rows only, so the adapter position is the first
                // visible position plus the child index. Rows scrolled off screen cannot be found.
                int at = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), at, list.getAdapter().getItemId(at));
                app.idle(10);
                return;
            }
        }
        throw new AssertionError("no row shows " + text + "\n" + app.describe());
    }

    /**
     * Walks the view tree depth first and matches a TextView whose whole text equals the given
     * text.
     */
    static boolean shows(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Waits for a toast with that text (other toasts, e.g. the login's sync, may come and go meanwhile). */
    public static boolean toasted(AppDriver app, String text) {
        // Asks whether any toast with this text was shown since the last reset, so it still passes
        // after a later toast replaces it.
        return app.await(() -> org.robolectric.shadows.ShadowToast.showedToast(text), 10000);
    }
}
