/*
 * Checks the settings screen reached from "me": the update check with its dialog and package
 * download, the up-to-date case, the help and about pages, and re-syncing the patients from the
 * server into the phone's database, including the failure when the server is down. setUp opens the
 * settings screen before each test. The download test runs DownloadService by hand and reads the
 * installed package through a content Uri.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.service.DownloadService;
import cn.velrenex.doctor.ui.activity.h5.HelpActivity;
import cn.velrenex.doctor.ui.fragment.my.MeSteps;
import cn.velrenex.doctor.util.chat.ChatUtil;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from "me": check for update and download, re-sync patients, help and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        MeSteps.me(app);
        app.click("设置");
        assertTrue(app.follow() instanceof SettingActivity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndDownloadsThePackage() throws Exception {
        // The version record is newer than the app's own 2.7.1, which the about page shows below,
        // so the check offers an update.
        JsonObject v = new JsonObject();
        v.addProperty("platform", "android");
        v.addProperty("version", "2.8.0");
        v.addProperty("level", "normal");
        v.addProperty("downloadurl", server.url() + "/files/update.apk");
        v.addProperty("updatecontent", "随访提醒可按天设置");
        server.records("versions").add(v);

        app.click("检查更新");
        assertTrue(app.await(() -> app.dialog() != null, 5000));
        assertTrue(app.describe().contains("版本：2.8.0"));
        assertTrue(app.describe().contains("随访提醒可按天设置"));
        app.click("立即更新");

        Intent download;
        // Started services are skipped until DownloadService is found; if there are none left,
        // download is null and the assertion below fails.
        do download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (download != null && !download.getComponent().getClassName().equals(DownloadService.class.getName()));
        assertNotNull(download);
        // The service is built and its start command is run by hand, because Robolectric records
        // started services without running them.
        Robolectric.buildIntentService(DownloadService.class, download).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the install intent it found while polling for
        // up to 10000 ms.
        assertTrue(app.await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("content", install[0].getData().getScheme()); // a file: address may not leave the app
        // Reading through the content resolver shows that the Uri serves the package downloaded
        // from the server.
        try (InputStream apk = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install[0].getData())) {
            assertTrue(new String(apk.readAllBytes(), "UTF-8").contains("stand-in update package 2.8.0"));
        }
    }

    @Test
    public void theSameVersionIsReportedAsUpToDate() {
        app.click("检查更新");
        // With no newer version, only a toast appears and no dialog opens.
        assertEquals("已是最新版~", app.toast());
        assertEquals(null, app.dialog());
    }

    @Test
    public void helpLoadsTheHelpPageAndAboutShowsTheVersion() {
        app.click("帮助");
        assertTrue(app.follow() instanceof HelpActivity);
        String help = String.valueOf(app.loadedUrl(R.id.help_content)).trim();
        // The screen's description is the failure message, so a wrong page is visible when the
        // test fails.
        assertEquals(app.describe(), "https://d.clinic.example:3008/api/follow/help/list", help);
        assertTrue(AppDriver.page(help).contains("如何设置转诊时间？"));
        app.top().finish();

        app.click("关于我们");
        assertTrue(app.follow() instanceof AboutUsActivity);
        assertTrue(app.describe().contains("版本 2.7.1"));
        assertTrue(app.describe(), app.describe().contains("客服电话:010-55501234"));
    }

    /**
     * Looks for a patient by name in the phone's local patient list.
     */
    private boolean stored(String name) {
        for (renmetia.MyPatient p : ChatUtil.searchAllList(RuntimeEnvironment.getApplication())) {
            if (name.equals(p.getUser_name())) return true;
        }
        return false;
    }

    @Test
    public void resyncBringsTheServersPatientsIntoThePhone() {
        JsonObject p = new JsonObject();
        p.addProperty("follow_id", 9);
        p.addProperty("chat_id", "5009");
        p.addProperty("doct_id", "1001");
        p.addProperty("user_id", "2009");
        p.addProperty("user_name", "周宁");
        p.addProperty("is_bind", 1);
        server.records("patients").add(p);
        // The new patient is on the server but not yet on the phone, so the sync is what brings it
        // in.
        assertTrue(!stored("周宁"));

        app.click("同步数据");
        assertEquals("同步成功", app.toast());
        assertTrue(stored("周宁"));
        assertTrue(stored("张伟"));
    }

    @Test
    public void aResyncThatCannotReachTheServerSaysSo() {
        // With the server stopped, the sync fails and shows its network message.
        server.stop();
        app.click("同步数据");
        assertEquals("同步失败,请检查网络重试", app.toast());
        // A new server is started so that tearDown has a running server to stop.
        server = AppDriver.server();
    }
}
