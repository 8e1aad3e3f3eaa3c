/*
 * Gathers shared steps for the community tests. It covers opening screens from the workbench after
 * logging in, counting and tapping ListView data rows while allowing for headers, and reading
 * stored records from the StubServer. It also covers reading toasts in both the plain and
 * custom-layout form, creating and picking gallery pictures, holding a touch for a set time, and
 * tapping share tiles. Every step that triggers UI work idles the looper afterwards so the next
 * step sees its results.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ShareTabBean;
import cn.velrenex.doctor.ui.adapter.ShareGridAdapter;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Community tests' steps: open a screen from the workbench, read and tap list rows, find what the stand-in stored. */
public final class Community {

    private Community() {
    }

    /** Logs in and taps a workbench tile (学术讨论圈, 每周医答); returns the screen it opens. */
    public static Activity fromWorkbench(AppDriver app, String tile) {
        // Touch mode is set before login, so every screen created afterwards starts in it.
        touchMode();
        app.logIn();
        if (!app.await(() -> app.describe().contains(tile), 5000)) throw new AssertionError(app.describe());
        app.click(tile);
        return app.follow();
    }

    /** From the workbench: the academic circle, then the post in that row (newest first: 13, 12, 11). */
    public static GroupArticalActivity post(AppDriver app, int row, String text) {
        GroupContentTabAcitivity circle = (GroupContentTabAcitivity) fromWorkbench(app, "学术讨论圈");
        ListView all = list(circle.allFragment, R.id.lv_main);
        // Waiting for more rows than the index guarantees that the requested row exists before it
        // is tapped.
        if (!app.await(() -> rows(all) > row, 5000)) throw new AssertionError(app.describe());
        tap(app, all, row);
        GroupArticalActivity post = (GroupArticalActivity) app.follow();
        if (!app.await(() -> app.describe().contains(text), 5000)) throw new AssertionError(app.describe());
        return post;
    }

    /** The phone is used by touch (lists then show no selected row, as on a phone). */
    public static void touchMode() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** The list with that id in a fragment's view. */
    public static ListView list(Fragment f, int id) {
        // getView is null until the fragment has created its view, so calling this too early
        // throws.
        return (ListView) f.getView().findViewById(id);
    }

    /** Data rows of a list (headers and footers left out). */
    public static int rows(ListView l) {
        // For example, a count of 5 with one header and one footer gives 3 data rows.
        return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Taps data row i as a person would (headers counted as the list counts them). */
    public static void tap(AppDriver app, ListView l, int i) {
        // Row 0 with one header becomes list position 1.
        int position = i + l.getHeaderViewsCount();
        // A fresh row view is built from the adapter with no recycled view, and the click carries
        // the adapter's item id for that position.
        l.performItemClick(l.getAdapter().getView(position, null, l), position, l.getItemIdAtPosition(position));
        app.idle(10);
    }

    /** Scrolls a list to its end as a person would, which asks for the next page. */
    public static void scrollToEnd(AppDriver app, ListView l) {
        l.setSelection(l.getCount() - 1);
        // setSelection only applies on the next layout, so measuring and laying out here makes the
        // scroll happen now.
        l.measure(l.getWidth(), l.getHeight());
        l.layout(l.getLeft(), l.getTop(), l.getRight(), l.getBottom());
        app.idle(10);
    }

    /** The records of a kind whose field has that value. */
    public static List<JsonObject> records(StubServer server, String kind, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : server.records(kind)) {
            // Records lacking the field are skipped, and the value is compared as a string.
            if (r.has(field) && value.equals(r.get(field).getAsString())) out.add(r);
        }
        return out;
    }

    /** Adds posts to the academic circle (n of them, newest last). */
    public static void addPosts(StubServer server, int n) {
        for (int i = 1; i <= n; i++) {
            JsonObject t = new JsonObject();
            // Ids run from 901 to 900+n, all by author 1004 in circle 1 with an empty tab.
            t.addProperty("id", "" + (900 + i));
            t.addProperty("type", "topic");
            t.addProperty("quanzi_id", "1");
            t.addProperty("tab", "");
            t.addProperty("title", "讨论帖 " + i);
            t.addProperty("content", "讨论内容 " + i);
            t.addProperty("author_id", "1004");
            server.records("topics").add(t);
        }
    }

    /** Does something and returns the toast it brings (a plain one, or one with the app's toast layout). */
    public static String toastOf(AppDriver app, Runnable action) {
        ShadowToast.reset();
        action.run();
        // If no toast appears within 10 seconds, toast() returns null instead of failing here.
        app.await(() -> ShadowToast.getLatestToast() != null, 10000);
        return toast();
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // A plain toast has text; a toast built with the app's layout has none, so its title view
        // is read instead.
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        android.widget.TextView title = t.getView().findViewById(R.id.toast_title);
        return title == null ? null : title.getText().toString();
    }

    /** Taps the view with that id in the view tree in front. */
    public static void tap(AppDriver app, int id) {
        app.front().findViewById(id).performClick();
        app.idle(10);
    }

    /** A small picture in the phone's storage. */
    public static File picture(String name) {
        // The parent directories are created so the write does not fail on a missing directory.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Each picture is an 8×8 ARGB bitmap saved as PNG; any write error becomes an
            // unchecked exception.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    /** Picks a picture in the gallery the screen opened for a result (the gallery app is not here). */
    public static void pickPicture(AppDriver app, Activity screen, File picture) {
        // This consumes the screen's pending start-for-result, so each pick needs its own
        // preceding request for a gallery.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.idle(10);
    }

    /** Taps 添加图片 → 相册 and picks a picture; the add view is the one inside the given view. */
    public static void addPicture(AppDriver app, Activity screen, View addPicLayout, File picture) {
        addPicLayout.findViewById(R.id.addpci_btn).performClick();
        app.idle(10);
        app.click("相册");
        pickPicture(app, screen, picture);
    }

    /** Holds a finger on a view for that long (the clock's time passes), then lifts it. */
    public static void hold(AppDriver app, View v, long millis) {
        // The down event uses uptime, while the wait uses the wall clock, so both clocks move
        // forward by the hold time.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        long end = java.time.Clock.systemUTC().millis() + millis; // the recorder times by the wall clock
        // The timeout exceeds the hold by 5 seconds, so the wait ends when the time has passed and
        // not by timing out.
        app.await(() -> java.time.Clock.systemUTC().millis() >= end, millis + 5000);
        // The up event is stamped millis after the down event, so the view sees a hold of exactly
        // that length.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, 5, 5, 0));
        app.idle(10);
    }

    /** Taps a tile of the share dialog and has the share app report success; returns what was shared. */
    public static ShareAction share(AppDriver app, String tile) {
        RecyclerView grid = (RecyclerView) app.front().findViewById(R.id.rv_grid);
        // Only tiles currently laid out in the grid are searched, matched by the bean name behind
        // each child's adapter position.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View c = grid.getChildAt(i);
            Object bean = ((ShareGridAdapter) grid.getAdapter()).getItem(grid.getChildAdapterPosition(c));
            if (!tile.equals(((ShareTabBean) bean).getName())) continue;
            // The tap goes to the centre of the tile as down and up events 50 ms apart, so the
            // grid's own touch handling picks the item.
            float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            app.idle(10);
            // The pending share is read first, then completed with null, so the test keeps what
            // was shared while the app sees the share finish.
            ShareAction shared = ShareAction.getPending();
            ShareAction.completePending(null);
            app.idle(10);
            return shared;
        }
        throw new AssertionError("no share tile " + tile);
    }
}
