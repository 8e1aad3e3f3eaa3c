/*
 * Checks that the share callback screen can be reached the way the Weibo client reaches it. The
 * SDK action with the default category, limited to this package, must resolve to WBShareActivity,
 * which must be exported. Opening it must leave it finishing, with MainActivity back on top.
 */
package cn.velrenex.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.ui.MainActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** K6: the Weibo client returns to the app through its share callback screen, which closes at once. */
@RunWith(RobolectricTestRunner.class)
public class WBShareActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        // Each test gets a new server and a logged-in app; tearDown stops that server.
        server = AppDriver.server();
        app.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void weiboCallbackOpensTheShareScreenWhichFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        // another app (the Weibo client) starts the callback by the SDK's action
        Intent callback = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY")
                .addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
        // Resolving by action, not by class, shows that the manifest's intent filter routes the
        // callback. If nothing matched, target would be null and the next line would throw.
        ResolveInfo target = context.getPackageManager().resolveActivity(callback, 0);
        assertEquals(WBShareActivity.class.getName(), target.activityInfo.name);
        assertTrue(target.activityInfo.exported);

        // The resolved class name is set on the intent so the driver starts exactly that activity.
        Activity share = app.open(callback.setClassName(context, target.activityInfo.name));
        assertTrue(share.isFinishing());
        assertTrue(app.top() instanceof MainActivity);
    }
}
