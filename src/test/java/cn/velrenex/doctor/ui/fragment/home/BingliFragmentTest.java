/*
 * Opens a patient's conversation from the patient list and shows its case page. It checks that the
 * web view loaded a case URL built from the stored access token and the id 2001, and that the page
 * served there carries the patient's complaint and findings. It then waits for the test-report
 * entry, opens it, and checks the library page's URL and content.
 */
package cn.velrenex.doctor.ui.fragment.home;

import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import cn.velrenex.doctor.ui.activity.home.ChatTabActivity;
import cn.velrenex.doctor.ui.activity.home.Chats;
import cn.velrenex.doctor.util.cordova.CasePage;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation's 病历 tab shows the patient's case page from the server and opens his test-report library. */
@RunWith(RobolectricTestRunner.class)
public class BingliFragmentTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        server = AppDriver.server();
        Chats.logIn(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void casePageOfThePatientLoadsAndTheTestLibraryOpens() {
        ChatTabActivity chat = Chats.fromPatientList(app, "5001");
        CordovaWebView web = CasePage.show(app, chat);
        // The expected URL embeds the token saved at login, so it is read back from preferences
        // instead of being written into the test.
        String token = PreferenceUtilsUserInfo.getString(RuntimeEnvironment.getApplication(), "access_token", "");
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://s.medapp.example/api/new/app/doctor_new/" + token + "/bingli/2001/android", url);
        String page = AppDriver.page(url);
        // The page text is the failure message, so a failing run prints what was actually served.
        assertTrue(page, page.contains("王明") && page.contains("头晕伴血压升高一周") && page.contains("心电图未见异常"));

        // The entry is waited for rather than clicked at once.
        assertTrue(app.await(() -> app.describe().contains("检验报告"), 5000));
        app.click("检验报告");
        BaseH5Activity library = (BaseH5Activity) app.follow();
        String libraryUrl = app.loadedUrl(R.id.pwv_WebView);
        // The check uses startsWith, so anything appended after the file path is accepted.
        assertTrue(libraryUrl, libraryUrl.startsWith(server.url() + "/files/library2001.html"));
        assertTrue(AppDriver.page(libraryUrl).contains("血脂四项"));
    }
}
