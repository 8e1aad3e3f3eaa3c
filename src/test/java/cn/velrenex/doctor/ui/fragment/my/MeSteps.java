/*
 * Shared steps for the workbench and "me" tests, all acting through an AppDriver on the screen in
 * front. logIn walks the real login screen and returns the main screen, and me adds the switch to
 * the "me" tab and waits until the tab has loaded. tap, row and menu click a view, a list row or a
 * popup entry and return whatever screen that click started, through app.follow(). picture and
 * pickPicture answer a gallery request with a newly written PNG. A server must already be running,
 * since the login goes to it.
 */
package cn.velrenex.doctor.ui.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.other.LoginActivity;
import cn.velrenex.doctor.util.preference.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the workbench and "me" tests share: the seeded doctor logs in; the "me" tab; a tap that opens a screen. */
public class MeSteps {

    public static Activity logIn(AppDriver app) {
        // Written before the login screen opens, so its first-launch check reads 1.
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "isFirstApp", 1);
        app.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        app.front().findViewById(R.id.iv_btn).performClick();
        app.type(R.id.login_editText_userName, "13800000001");
        app.type(R.id.login_editText_userpwd, "doctor123");
        app.front().findViewById(R.id.btn_login).performClick();
        // Waits for the login toast before following to the main screen; ShadowToast.reset below
        // clears it, so a caller's toast check starts empty.
        app.toast();
        Activity main = app.follow();
        assertTrue(app.describe(), main instanceof MainActivity);
        ShadowToast.reset();
        return main;
    }

    /** Logs in and opens the "me" tab once it shows the doctor. */
    public static Activity me(AppDriver app) {
        Activity main = logIn(app);
        app.click("个人");
        assertTrue(app.describe(), app.await(() -> app.describe().contains("王明"), 5000));
        // the name shows from the stored login at once; the fans count only once info_new has answered
        assertTrue(app.describe(), app.await(() -> !count(app, R.id.fans_count).isEmpty(), 5000));
        return main;
    }

    /** A count of the "me" tab (fans_count, guanzhu_count, huati_count). */
    public static String count(AppDriver app, int id) {
        // Reads from app.top() rather than front(), so a dialog in front does not hide the tab;
        // the text is "" until the count arrives, which me's second wait relies on.
        return ((TextView) app.top().findViewById(id)).getText().toString();
    }

    /** Taps the view with that id on the screen in front and opens the screen it starts. */
    public static Activity tap(AppDriver app, int id) {
        app.front().findViewById(id).performClick();
        // Lets the click's posted work run, so follow() finds the screen it started.
        app.idle(10);
        return app.follow();
    }

    /** A small PNG in the app's cache, as a picture from the gallery. */
    public static File picture() {
        // nanoTime makes each file name new, so two picks in one test don't overwrite each other;
        // the picture is a solid 40×30 ARGB bitmap.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked-" + System.nanoTime() + ".png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(30, 144, 200));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    /** In the picture dialog, picks "相册" and answers the gallery with a picture. */
    public static void pickPicture(AppDriver app) {
        Activity screen = app.top();
        app.click("相册");
        // The dialog must have started a gallery request; that request is answered with RESULT_OK
        // and a file Uri on the screen that was on top before the click.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(gallery);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        app.idle(10);
    }

    /** Taps the row of the list (or grid) with that id that shows the text, and opens the screen it starts. */
    public static Activity row(AppDriver app, int listId, String text) {
        View found = app.front().findViewById(listId);
        if (found == null) found = app.top().findViewById(listId); // a loading dialog may be in front of it
        AdapterView<?> list = (AdapterView<?>) found;
        // Polls for up to 5000 ms for a laid-out row that shows the text; only rows currently
        // present as children are searched, so a row scrolled out of view is never found.
        assertTrue(app.describe(), app.await(() -> rowShowing(list, text) >= 0, 5000));
        int i = rowShowing(list, text);
        // Turns the child index into an adapter position by adding the first visible position:
        // first visible 3 and child 2 give position 5. The id passed is the child index, not the
        // adapter's item id.
        list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
        app.idle(10);
        return app.follow();
    }

    private static int rowShowing(AdapterView<?> list, String text) {
        // Returns the index of the first child that shows the text, or -1 when none does.
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return i;
        return -1;
    }

    private static boolean shows(View v, String text) {
        // contentEquals compares any CharSequence, so styled text matches too; unlike the fragment
        // tests' find, this check ignores visibility.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the entry of the popup menu last shown, and opens the screen it starts. */
    public static Activity menu(AppDriver app, String text) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        // The popup's content view is expected to hold the entry list as its first child.
        AdapterView<?> list = (AdapterView<?>) ((ViewGroup) popup.getContentView()).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built fresh from the adapter with no view to reuse, so entries that are not
            // laid out are checked too; the adapter index serves as both position and id.
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, text)) {
                list.performItemClick(row, i, i);
                app.idle(10);
                return app.follow();
            }
        }
        throw new AssertionError("no menu entry " + text);
    }
}
