/*
 * Helpers that drive the referral screens as a user would: log the seeded doctor in, tap a list
 * row by its exact text, find a request screen's week grid by its Monday date, find the first view
 * of a type, and click through to the next screen. tapRow depends on shown and inList returning
 * only a visible TextView inside an AbsListView, so its climb up the parents always reaches a
 * list.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.ui.MainActivity;

import static org.junit.Assert.assertTrue;

/** Steps the referral and plus-number tests share. */
class ReferralSteps {

    /** The seeded doctor logs in; the main screen shows its tiles. */
    static Activity logIn(AppDriver app) {
        AppDriver.rearmClicks();
        Activity main = app.logIn();
        assertTrue(app.describe(), main instanceof MainActivity);
        // The await result is not asserted, so logIn returns after at most 5000 ms even if the
        // 转诊平台 tile never shows.
        app.await(() -> app.describe().contains("转诊平台"), 5000);
        return main;
    }

    /** Taps the list row that shows the text (as a finger on the row would: the list's item click). */
    static void tapRow(AppDriver app, String text) {
        TextView t = shown(app.front(), text);
        if (t == null) throw new AssertionError("no row shows \"" + text + "\"\n" + app.describe());
        // Climbs from the text to the list's direct child, the row; the loop ends because shown
        // only returns views that have an AbsListView ancestor.
        View row = t;
        while (!(row.getParent() instanceof AbsListView)) row = (View) row.getParent();
        AbsListView list = (AbsListView) row.getParent();
        // The adapter position and id go to performItemClick, so the list's item-click listener
        // runs as it would for a real tap.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        app.idle(10);
    }

    private static TextView shown(View v, String text) {
        // An invisible or gone view prunes its whole subtree, so text on a hidden page is never
        // matched.
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && inList(v)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = shown(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static boolean inList(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) if (p instanceof AbsListView) return true;
        return false;
    }

    /** The first view of that type on the screen (breadth first). */
    /** The week grid of the request screen that starts on the given Monday (cell row * 8 + column: row 1-3 =
     *  上午/下午/晚上, column 1-7 = 一…日). */
    static android.widget.GridView week(Activity request, String monday) {
        android.support.v4.view.ViewPager weeks = request.findViewById(cn.velrenex.doctor.R.id.vp_week);
        for (int i = 0; i < weeks.getChildCount(); i++) {
            android.widget.GridView grid = weeks.getChildAt(i).findViewById(cn.velrenex.doctor.R.id.gv_week);
            // A page is the wanted week when its grid's first adapter item carries that Monday
            // date, and only pages the ViewPager has built are searched; by the cell formula, 下午
            // on 三 is 2 * 8 + 3 = 19.
            if (monday.equals(((cn.velrenex.doctor.model.ReferralWeekItemBean) grid.getAdapter().getItem(0)).getDate())) return grid;
        }
        throw new AssertionError("no week from " + monday);
    }

    static <T extends View> T first(Activity screen, Class<T> type) {
        // A queue gives breadth-first order, so a shallower match beats a deeper one.
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(screen.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (type.isInstance(v)) return type.cast(v);
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + screen);
    }

    /** Clicks the text and opens the screen it starts. */
    static Activity open(AppDriver app, String text) {
        app.click(text);
        return app.follow();
    }
}
