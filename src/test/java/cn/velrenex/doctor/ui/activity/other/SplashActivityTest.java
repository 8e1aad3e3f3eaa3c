/*
 * Starts the app from its launcher entry and checks the terms dialog shown on a fresh install.
 * Agreeing stores "isFirstApp" as 1, and the second launch skips the dialog. Refusing twice
 * finishes the splash and stores nothing. Each check of the next screen comes after a 1100 ms
 * idle.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.preference.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** First-launch terms from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppDriver app = new AppDriver();

    @Test
    public void agreeingStoresTheChoiceOpensLoginAndIsNotAskedAgain() {
        Activity splash = app.launch();
        assertTrue(splash instanceof SplashActivity);
        assertNotNull("terms dialog on a fresh install", app.dialog());

        app.front().findViewById(R.id.btn_agree).performClick();
        // The default is 0, so reading 1 shows the choice was written.
        assertEquals(1, PreferenceUtils.getInt(context, "isFirstApp", 0));
        app.idle(1100);
        assertTrue(app.follow() instanceof LoginActivity);

        // A second launch in the same test sees the stored value.
        app.launch();
        assertNull("no dialog on the next start", app.dialog());
        app.idle(1100);
        assertTrue(app.follow() instanceof LoginActivity);
    }

    @Test
    public void disagreeingTwiceEndsTheAppAndAsksAgainNextTime() {
        Activity splash = app.launch();
        app.front().findViewById(R.id.btn_disagree).performClick();
        // The first refusal keeps the app open and shows a second tips view with this title.
        assertEquals("用户服务提示", ((android.widget.TextView)
                app.front().findViewById(R.id.tips_title)).getText().toString());

        app.front().findViewById(R.id.btn_disagree).performClick();
        assertTrue(splash.isFinishing());
        app.idle(1100);
        // Nothing is started after the second refusal, so follow() yields null.
        assertNull("nothing opens after the refusal", app.follow());
        // The value stays 0, which is why the dialog comes back on the next launch.
        assertEquals(0, PreferenceUtils.getInt(context, "isFirstApp", 0));
    }
}
