/*
 * Checks the crash path end to end: a screen throws on the main looper, the default
 * uncaught-exception handler that the app set at start receives the exception, and the crash
 * screen it opens can restart the app. Robolectric hands the posted exception back from idle, so
 * the test passes it to the default handler itself, together with the main thread, as the runtime
 * would. The default handler is cleared before the class and after each test, so every app start
 * installs its own.
 */
package cn.velrenex.doctor.util.crash;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.ui.activity.other.SplashActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * K5: an exception that leaves the main loop of a screen reaches the crash handler the app installs
 * (customactivityoncrash 1.5.0), which shows the crash screen; its button restarts the app.
 * The library ends the crashed process with Process.killProcess and then System.exit; here the
 * process end is recorded instead of stopping the test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomErrorActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    /** A new process has no crash handler yet: the app installs its own when it starts. */
    @BeforeClass
    public static void newProcess() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Before
    public void logIn() {
        server = AppDriver.server();
    }

    @After
    public void tearDown() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void crashInAScreenShowsTheCrashScreenWhichRestartsTheApp() {
        Activity main = app.logIn();
        // Posting runs the throw on the main looper at the next idle, inside the screen's message
        // loop.
        main.getWindow().getDecorView().post(() -> {
            throw new IllegalStateException("crash in a screen");
        });
        RuntimeException crash = null;
        try {
            app.idle(10);
        } catch (IllegalStateException e) {
            crash = e;
        }
        assertNotNull(crash);
        // what the runtime does with an exception that leaves the main thread's loop
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), crash);

        // By now the handler must have ended the process, finished the crashed screen and started
        // the crash screen. That screen carries the stack trace and SplashActivity as its restart
        // target.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
        Activity error = app.follow();
        assertTrue(app.describe(), error instanceof CustomErrorActivity);
        assertTrue(CustomActivityOnCrash.getStackTraceFromIntent(error.getIntent()).contains("crash in a screen"));
        assertEquals(SplashActivity.class, CustomActivityOnCrash.getRestartActivityClassFromIntent(error.getIntent()));

        // Restart finishes the crash screen and starts SplashActivity.
        app.click("重新启动");
        assertTrue(error.isFinishing());
        assertTrue(app.describe(), app.follow() instanceof SplashActivity);
    }
}
