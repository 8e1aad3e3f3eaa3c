/*
 * Checks that the agreement link in both first-launch dialogs opens a web page. The first dialog's
 * link opens BaseH5Activity, and the dialog shown after refusing opens DeclarationActivity loaded
 * with its own AGREEMENT_URL.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The links of the first-launch dialogs open the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class DeclarationActivityTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void firstLaunchDialogLinksOpenTheAgreement() {
        app.launch();
        app.click("《服务与隐私协议》");
        Activity page = app.follow();
        assertTrue(page instanceof BaseH5Activity);
        assertEquals("https://web.example/app/about/agreement.html", app.loadedUrl(R.id.pwv_WebView));
        // Finishing the page brings the launch dialogs back to the front, where the next clicks
        // are made.
        page.finish();

        app.click("不同意"); // the second dialog links to the declaration
        app.click("《服务与隐私协议》");
        page = app.follow();
        assertTrue(page instanceof DeclarationActivity);
        assertEquals(DeclarationActivity.AGREEMENT_URL, app.loadedUrl(R.id.pwv_WebView));
    }
}
