/*
 * Test helper that runs the app under Robolectric the way a person would: it opens activities from
 * the intents the app starts, waits for their network traffic and dialogs to settle, finds and
 * clicks on-screen text, types, taps, goes back, and reads toasts, notifications and web views.
 * Opened activities are kept in a stack of controllers in the order they were opened; top, front
 * and describe read the screen from it, and back tears it down. Waiting is done by advancing the
 * main looper in short steps while sleeping in real time, so HTTP threads and the stub server can
 * answer. The static server, click-debouncer and event-bus resets are meant to run once per test,
 * before it starts.
 */
package cn.velrenex.doctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a person would under Robolectric: launches activities the way Android does
 * (from the intents the app starts), waits on the main looper, reads and clicks what is shown.
 * Used by the tests and by {@link Start}.
 */
public class AppDriver {

    /**
     * Controllers in the order opened, including the bare hosts made by host; finished screens
     * stay in it until back destroys them.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    {
        rearmClicks(); // a click debouncer left disarmed by an earlier test would swallow this test's clicks
        freshEventBus(); // screens an earlier test left open would still take this test's events
    }

    public static void freshEventBus() {
        try {
            // Clears the static default instance of both EventBus classes, so the next getDefault
            // call builds a new bus with no subscribers left over.
            for (Class<?> bus : new Class<?>[]{org.greenrobot.eventbus.EventBus.class, de.greenrobot.event.EventBus.class}) {
                java.lang.reflect.Field f = bus.getDeclaredField("defaultInstance"); // the current bus and the older screens'
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the launcher activity named in the manifest, as the home screen would. */
    public Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            // The intent has to name its activity class explicitly; follow passes only intents
            // that have a component.
            Class<? extends Activity> type = (Class<? extends Activity>)
                    Class.forName(intent.getComponent().getClassName());
            // The server from the last server() call, or null when the test runs without one; with
            // null, open neither holds answers nor waits for them.
            StubServer network = current;
            // The app's shared OkHttp dispatcher, used to tell when the opening screen's requests
            // have finished.
            okhttp3.Dispatcher calls = cn.velrenex.doctor.util.http.retrofithttp.OkHttpClientManager.getOkhttp().dispatcher();
            List<okhttp3.Call> earlier = calls.runningCalls(); // some screens keep a call's thread (a looper of their own)
            if (network != null) network.hold(); // as over a network: what the screen asks while opening is answered once its window is up
            ActivityController<? extends Activity> controller;
            try {
                // setup drives the activity through create, start, resume and becoming visible
                // before returning.
                controller = Robolectric.buildActivity(type, intent).setup();
            } finally {
                // Released in finally, so an exception while the screen is built does not leave
                // the server holding its answers for later calls.
                if (network != null) network.release();
            }
            stack.add(controller);
            if (network != null) { // then a person waits for those answers
                // Settled means the server has nothing pending, OkHttp queues nothing, and every
                // running call was already running before this screen opened, so long-lived calls
                // from earlier screens do not block; after 10 s it goes on anyway.
                await(() -> network.quiet() && calls.queuedCallsCount() == 0 && earlier.containsAll(calls.runningCalls()), 10000);
                idle(10);
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run for the given time (posted delays included). */
    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the looper until the condition holds, letting background threads (HTTP) answer. */
    public boolean await(BooleanSupplier condition, long timeoutMillis) {
        // Wall-clock deadline; each round runs 50 ms of looper time, then sleeps 20 ms so
        // background threads can post their results. Returns false on timeout or on interrupt,
        // with the interrupt flag restored.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** Opens every activity of this app started since the last call; returns the top one. */
    public Activity follow() {
        List<Intent> started = new ArrayList<>();
        do {
            started.clear();
            Intent next; // Robolectric hands out the newest start first
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) started.add(0, next);
            for (Intent i : started) {
                // open may start further activities, and the outer loop picks those up until a
                // round finds none.
                if (i.getComponent() != null) open(i); // other apps' screens (camera, dialer) are not here
            }
        } while (!started.isEmpty()); // a screen may start another as it opens
        // a person waits for a screen's loading dialog to go before touching it
        await(() -> !(dialog() instanceof cn.velrenex.doctor.widget.dialog.VelrenexProgressDialog), 5000);
        return top();
    }

    /** The top activity that is not finishing, or null. */
    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            // Searching from the top skips screens that have called finish but have not yet been
            // destroyed through back.
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recently created dialog is considered; if it has been dismissed, null is
        // returned even when an older dialog is still showing.
        return d != null && d.isShowing() ? d : null;
    }

    /** The view tree in front: a showing dialog, else the top activity's window. */
    public View front() {
        Dialog d = dialog();
        // A showing dialog takes precedence, so find and type search only its window.
        if (d != null) return d.getWindow().getDecorView();
        Activity a = top();
        return a == null ? null : a.getWindow().getDecorView();
    }

    /** Clicks the first shown view whose text is the given text. */
    public void click(String text) {
        View v = find(front(), text);
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\"\n" + describe());
        // performClick runs the view's click listener directly with no touch events; idle then
        // lets work the listener posted run.
        v.performClick();
        idle(10);
    }

    /** Types into the field with that id (or the first text field inside that view). */
    public void type(int id, String text) {
        // Searches only the front view tree; the given id may belong to a container, and its first
        // EditText is used.
        editText(front().findViewById(id)).setText(text);
    }

    /**
     * Depth-first, in child order; the first EditText found wins.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /**
     * Static, so every driver in the test run sees the server from the last server() call.
     */
    private static StubServer current;

    /** Starts a fresh server stand-in (seeded) and points the app's traffic at it. */
    public static StubServer server() {
        try {
            // Port 0 lets the server take any free port, and url() reports which one it took.
            StubServer server = StubServer.start(0);
            // page() reads the same property to reach the server.
            System.setProperty("doctor.server", server.url());
            return current = server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the next toast and returns its text. */
    public String toast() {
        // Any toast counts, including one shown before this call, in which case it returns at once
        // with that text; after 10 s it may return null.
        await(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    private static View find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        // Exact match on the text's characters, spans ignored; hidden views and anything inside
        // them are skipped.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            if (v.getLabelFor() != View.NO_ID) return v.getRootView().findViewById(v.getLabelFor()); // a label names its control
            View c = v;
            while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            // With no clickable ancestor the text view itself is returned, and clicking it may do
            // nothing.
            return c != null && c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Waits for the screen to show the text; fails with what it shows instead. */
    public void see(String text) {
        // Polls for 5 s, matching against the whole description, so the text may also be the
        // activity's class name or the latest toast.
        if (!await(() -> describe().contains(text), 5000)) throw new AssertionError(text + " not shown\n" + describe());
    }

    /** What the screen shows: the top activity, a dialog if one is up, and every visible text. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        // An empty stack, or one holding only finished screens, reads as the app having ended.
        sb.append("screen: ").append(a == null ? "(none: the app has ended)" : a.getClass().getName());
        if (dialog() != null) sb.append(" + dialog");
        sb.append('\n');
        texts(front(), sb);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("toast: ").append(toast).append('\n');
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty field is described by its hint, which is what a person sees in it.
            if (t.length() == 0 && v instanceof EditText) t = ((EditText) v).getHint();
            // The hint may be null, so empty and null texts add no line.
            if (t != null && t.length() > 0) sb.append("  ").append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    /** Saves a PNG of what is in front (the dialog over the activity, if any). */
    public void screenshot(File file) throws Exception {
        Activity a = top();
        // The activity's window root, drawn as the base layer.
        View base = a == null ? null : a.getWindow().getDecorView().getRootView();
        View over = dialog() == null ? null : dialog().getWindow().getDecorView();
        View sizer = base != null ? base : over;
        if (sizer == null) return;
        // Falls back to at least 320 by 480 so views that have never been laid out (width or
        // height 0) still give a usable image.
        int w = Math.max(sizer.getWidth(), 320), h = Math.max(sizer.getHeight(), 480);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        if (base != null) base.draw(canvas);
        if (over != null) {
            // Darkens the activity behind a dialog, then draws the dialog centred on top of it.
            canvas.drawColor(0x88000000);
            canvas.save();
            canvas.translate((w - over.getWidth()) / 2f, (h - over.getHeight()) / 2f);
            over.draw(canvas);
            canvas.restore();
        }
        // Creates the output folder first; the PNG is written at full quality into it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The URL last given to the web view (Android's, or TBS's) with that id on the top screen; the page then
     *  counts as arrived: the view's client hears onPageFinished, as a WebView would tell it. */
    public String loadedUrl(int id) {
        // Only the top activity is searched, not a dialog; the id has to name one of the two
        // WebView types.
        View v = top().findViewById(id);
        if (v instanceof com.tencent.smtt.sdk.WebView) {
            com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) v;
            String url = lastUrl(x5);
            // Calls the client's onPageFinished directly with the last URL, because no page loads
            // here.
            if (x5.getWebViewClient() != null) x5.getWebViewClient().onPageFinished(x5, url);
            idle(10);
            return url;
        }
        android.webkit.WebView w = (android.webkit.WebView) v;
        String url = lastUrl(w);
        // A plain WebView keeps its client on its shadow, so it is read from there.
        if (shadowOf(w).getWebViewClient() != null) shadowOf(w).getWebViewClient().onPageFinished(w, url);
        idle(10);
        return url;
    }

    /** The URL last given to a web view (Android's, or TBS's, whose Android view holds it); the page does not arrive. */
    public static String lastUrl(View v) {
        // The smtt WebView wraps an Android WebView; the URL is read from the shadow of that inner
        // view.
        return shadowOf((android.webkit.WebView) (v instanceof com.tencent.smtt.sdk.WebView
                ? ((com.tencent.smtt.sdk.WebView) v).getView() : v)).getLastLoadedUrl();
    }

    /** What the server stand-in serves for a URL the app gave a web view (the URL's host goes along as the app's traffic does). */
    public static String page(String url) {
        try {
            java.net.URL u = new java.net.URL(url);
            String server = System.getProperty("doctor.server");
            // A URL on another host is rewritten to the server with the same path and query: host
            // h with path /p and query x=1 becomes the server URL followed by /p?x=1, and h is
            // sent in the X-Original-Host header.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url.startsWith(server) ? url
                    : server + u.getPath() + (u.getQuery() == null ? "" : "?" + u.getQuery())).openConnection();
            c.setRequestProperty("X-Original-Host", u.getAuthority());
            // For status 400 and above the error stream is read, so the error page's body is
            // returned rather than an exception.
            java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the seeded verified doctor in through the login screen (terms agreed) and opens the main screen. */
    public Activity logIn() {
        // Set before the login screen opens, so the app skips its first-run path.
        cn.velrenex.doctor.util.preference.PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "isFirstApp", 1);
        open(new Intent(RuntimeEnvironment.getApplication(), cn.velrenex.doctor.ui.activity.other.LoginActivity.class));
        // This view is clicked before the credentials are typed, agreeing to the terms.
        front().findViewById(cn.velrenex.doctor.R.id.iv_btn).performClick();
        type(cn.velrenex.doctor.R.id.login_editText_userName, "13800000001");
        type(cn.velrenex.doctor.R.id.login_editText_userpwd, "doctor123");
        front().findViewById(cn.velrenex.doctor.R.id.btn_login).performClick();
        // The login result is reported by a toast; once one appears, follow opens the screens
        // login started.
        toast();
        return follow();
    }

    /** Runs every service of this app started since the last call as Android would (create, then start); returns them in order. */
    @SuppressWarnings("unchecked")
    public List<org.robolectric.android.controller.ServiceController<? extends android.app.Service>> runServices() {
        List<org.robolectric.android.controller.ServiceController<? extends android.app.Service>> run = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Implicit service intents name no class to build, so they are skipped.
            if (next.getComponent() == null) continue;
            try {
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>)
                        Class.forName(next.getComponent().getClassName());
                // Start ids are 1, 2, 3 in the order the services were started, as the system
                // numbers them.
                run.add(Robolectric.buildService(type, next).create().startCommand(0, run.size() + 1));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        idle(10);
        return run;
    }

    /** The notifications the app shows now. */
    public List<android.app.Notification> notifications() {
        return shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps a notification as the system does (sends its content intent) and opens the screens it starts in their order; returns the top one. */
    public Activity tap(android.app.Notification notification) {
        try {
            // Sends the content intent; an activity it starts is queued like any other and opened
            // by follow.
            notification.contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        follow();
        idle(10);
        return top();
    }

    /**
     * After the top screen has ended (finish()): ends it as Android does (pause, stop, destroy), hands its result to
     * the screen under it if that one started it for a result, and resumes that one; returns it.
     */
    public Activity back() {
        ActivityController<? extends Activity> under = null;
        Activity ended = null;
        // Walks down from the top, destroying screens that have finished, until the first one
        // still running; ended is the topmost finished screen, whose result is handed on.
        for (int i = stack.size() - 1; i >= 0 && under == null; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) under = c;
            else if (!c.get().isDestroyed()) {
                if (ended == null) ended = c.get();
                c.pause().stop().destroy();
            }
        }
        // With nothing left running, the app has ended and null is returned.
        if (under == null) return null;
        // Paused first so the result arrives before onResume, in the order Android uses.
        under.pause();
        if (ended != null) {
            try {
                shadowOf(under.get()).receiveResult(ended.getIntent(), shadowOf(ended).getResultCode(), shadowOf(ended).getResultIntent());
            } catch (RuntimeException e) { // thrown before any app code runs when the screen under did not ask for a result
                // Any other exception came from the app's result handling and is rethrown.
                if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches")) throw e;
            }
        }
        under.resume();
        idle(10);
        return under.get();
    }

    /** Taps the first shown view whose text is the given text with a touch (down, up at its centre), for lists
     *  that listen to touches rather than clicks. */
    public void tap(String text) {
        View root = front();
        View v = shown(root, text, true); // one in sight first (not on a page swiped away), else one to scroll to
        if (v == null) v = shown(root, text, false);
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\"\n" + describe());
        // Scrolls the view into its containers at once, not animated, so the touch lands on it.
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle(10);
        android.graphics.Rect r = new android.graphics.Rect(), base = new android.graphics.Rect();
        // A view that no part of is on screen after scrolling cannot be touched.
        if (!v.getGlobalVisibleRect(r)) throw new AssertionError("\"" + text + "\" is hidden by its parents\n" + describe());
        root.getGlobalVisibleRect(base);
        // Touch coordinates are relative to the root being dispatched to, not to the display.
        float x = r.exactCenterX() - base.left, y = r.exactCenterY() - base.top;
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, with no move in between, so lists read it as
        // a tap.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(10);
    }

    private static TextView shown(View v, String text, boolean inSight) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        // With inSight, the text must have some part on screen; otherwise any visible text view
        // matches, even one scrolled away.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())
                && (!inSight || v.getGlobalVisibleRect(new android.graphics.Rect()))) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = shown(((ViewGroup) v).getChildAt(i), text, inSight);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** ButterKnife's click debouncer re-arms itself through a runnable on the main looper, which Robolectric drops when
     *  a test ends; a test that ended right after a click would leave every later bound click ignored. Call in @Before. */
    public static void rearmClicks() {
        try {
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows a page fragment in a screen of its own, as the tab host of a main screen holds one of its pages; returns
     *  that screen (for pages no current screen holds). */
    public Activity host(android.support.v4.app.Fragment page) {
        // A plain AppCompatActivity is built and added to the stack, so top, front and back treat
        // it like any opened screen.
        ActivityController<android.support.v7.app.AppCompatActivity> controller =
                Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup();
        stack.add(controller);
        // commitNow adds the fragment synchronously, so its view exists when this returns.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle(10);
        return controller.get();
    }
}
