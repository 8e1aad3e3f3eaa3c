/*
 * Drives one app session from a list of steps. It starts the server, launches the app and shows
 * the first screen, then runs each '|'-separated step in doctor.steps and shows the result. show
 * waits, follows the app, marks web pages as loaded, idles, saves a numbered PNG under
 * target/screens and prints the screen's description. arrived is shared across calls so that each
 * page is marked only once.
 */
package cn.velrenex.doctor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Run by {@link Start}; not a test (surefire does not pick it up). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    @Test
    public void start() throws Exception {
        AppDriver.server(); // in the host's sandbox, where the driver holds it while a screen opens
        AppDriver app = new AppDriver();
        app.launch();
        // n numbers the pictures: screen-0 is the launch screen, then one per step, so three steps
        // give screen-0 to screen-3.
        int n = 0;
        show(app, n++);
        String steps = System.getProperty("doctor.steps", "");
        // An empty property yields no steps. Splitting "" would give one empty step, and that
        // would add a needless extra screen. An unknown prefix does nothing, but its screen is
        // still shown.
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\|")) {
            System.out.println("> " + step);
            if (step.startsWith("click:")) {
                app.click(step.substring(6));
            } else if (step.startsWith("type:")) {
                // The ID name comes before the first '=' and the text after it, so the text may
                // itself contain '='.
                String[] kv = step.substring(5).split("=", 2);
                // The name is looked up as an id resource in the app package; getIdentifier gives
                // 0 for a name that does not exist.
                app.type(RuntimeEnvironment.getApplication().getResources()
                        .getIdentifier(kv[0], "id", "cn.velrenex.doctor"), kv[1]);
            } else if (step.startsWith("tap:")) {
                app.front().findViewById(RuntimeEnvironment.getApplication().getResources()
                        .getIdentifier(step.substring(4), "id", "cn.velrenex.doctor")).performClick();
            } else if (step.startsWith("open:")) { // a declared activity started by its class name, as Android starts one
                app.open(new android.content.Intent().setClassName(RuntimeEnvironment.getApplication(), step.substring(5)));
            } else if (step.startsWith("touch:")) { // a finger on the text, for list rows; a touch puts the device in touch mode
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
                app.tap(step.substring(6));
            } else if (step.startsWith("pick:")) { // the gallery the screen opened answers with that picture file
                android.app.Activity screen = app.top();
                // Answers the latest activity-for-result that the top screen started, with
                // RESULT_OK and a file Uri built from the given path.
                android.content.Intent gallery = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
                org.robolectric.Shadows.shadowOf(screen).receiveResult(gallery, android.app.Activity.RESULT_OK,
                        new android.content.Intent().setData(android.net.Uri.fromFile(new File(step.substring(5)))));
            } else if (step.startsWith("wait:")) {
                app.idle(Long.parseLong(step.substring(5)));
            }
            show(app, n++);
        }
    }

    /**
     * Each key is a view's identity hash joined with its URL, so the same view loading a new URL
     * arrives again, while later shows of the same page do not.
     */
    private final java.util.Set<String> arrived = new java.util.HashSet<>();

    /** Robolectric renders no web page: a page given to a web view counts as arrived once, as on a device. */
    private void pagesArrive(AppDriver app, android.view.View v) {
        if (v instanceof com.tencent.smtt.sdk.WebView || v instanceof android.webkit.WebView) {
            String url = AppDriver.lastUrl(v);
            // Views without an id are skipped because loadedUrl is keyed by view id.
            if (url != null && v.getId() != android.view.View.NO_ID && arrived.add(System.identityHashCode(v) + url)) app.loadedUrl(v.getId());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) pagesArrive(app, ((android.view.ViewGroup) v).getChildAt(i));
        }
    }

    private void show(AppDriver app, int n) throws Exception {
        // The condition never holds, so this lets the app run for the whole 1500 ms before the
        // screen is read.
        app.await(() -> false, 1500);
        app.follow();
        if (app.top() != null) pagesArrive(app, app.top().getWindow().getDecorView());
        // A short idle so the views marked as loaded can settle before the picture is taken.
        app.idle(100);
        File png = new File("target/screens/screen-" + n + ".png");
        app.screenshot(png);
        System.out.print(app.describe());
        System.out.println("(picture: " + png.getPath() + ")");
    }
}
