/*
 * Tests the case page's Cordova plugin through CasePage, which runs a plugin action on the page
 * and reads what was sent back for that call. Setup re-arms clicks, starts the server, logs in and
 * shows the case page of patient 5001 from the patient list. bingliMark opens BingliEditActivity
 * with an item's text and pictures. The test edits the text, adds a gallery picture, and checks
 * the saved case_items record and the answer to the page. showImage opens the viewer at an index,
 * and the test checks the pictures sent back.
 */
package cn.velrenex.doctor.util.cordova;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.Community;
import cn.velrenex.doctor.ui.activity.home.BingliEditActivity;
import cn.velrenex.doctor.ui.activity.home.Chats;
import cn.velrenex.doctor.ui.activity.other.ShowWebImageActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The case page's plugin — an item is annotated (text, pictures) in BingliEditActivity; a picture is viewed and the choice goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class CDVBingliTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    private CasePage page;

    @Before
    public void openCasePage() {
        AppDriver.rearmClicks();
        server = AppDriver.server();
        Chats.logIn(app);
        page = new CasePage(app, CasePage.show(app, Chats.fromPatientList(app, "5001")));
    }

    @After
    public void tearDown() {
        Chats.closeAll(app);
        server.stop();
    }

    @Test
    public void itemIsAnnotatedWithTextAndPicturesAndThePageShowsIt() {
        String ecg = server.url() + "/files/ecg2001.png";
        // The arguments are the item title, its text and its current pictures. The returned call
        // is used later to read the plugin's answer.
        String call = page.exec("bingliMark", "检查", "血压 165/100 mmHg", new JSONArray().put(ecg));
        BingliEditActivity edit = (BingliEditActivity) app.follow();
        EditText text = (EditText) edit.findViewById(R.id.zongjie_edittext);
        assertEquals("血压 165/100 mmHg", text.getText().toString());
        text.setText("血压 165/100 mmHg，建议24小时动态血压监测");
        File photo = Community.picture("bp-chart.png");
        Community.tap(app, R.id.bingli_addpci_btn);
        app.click("相册");
        Community.pickPicture(app, edit, photo);

        app.click("完成");
        assertTrue(app.await(edit::isFinishing, 5000));
        // The 检查 item is stored as case_items record 1.
        JsonObject item = server.records("case_items").get(1);
        assertEquals("血压 165/100 mmHg，建议24小时动态血压监测", item.get("mark_info").getAsString());
        // mark_imgs is a comma-joined list, and the order matters.
        String[] imgs = item.get("mark_imgs").getAsString().split(",");
        assertEquals(2, imgs.length);
        assertEquals(ecg, imgs[0]); // the page's picture is kept, the new one uploaded
        // The picked file is uploaded under the server's /files/ and keeps its file name at the
        // end.
        assertTrue(imgs[1], imgs[1].startsWith(server.url() + "/files/") && imgs[1].endsWith("bp-chart.png"));
        app.back();
        assertEquals("S01 s检查", page.result(call)); // the page hears which item was saved (status OK, callback done)
        // The page content fetched again from the server now carries the new text.
        assertTrue(AppDriver.page(page.url).contains("建议24小时动态血压监测"));
    }

    @Test
    public void pictureIsShownAndTheChoiceGoesBackToThePage() throws Exception {
        String a = server.url() + "/files/ecg2001.png", b = server.url() + "/files/doctor1.png";
        // Index 1 selects the second of the two pictures, so the viewer's title reads "2/2".
        String call = page.exec("showImage", "", 1, new JSONArray().put(a).put(b));
        Activity viewer = app.follow();
        assertTrue(viewer instanceof ShowWebImageActivity);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.photo_title_text)).getText().toString());
        // Taps the viewer's back area to close it.
        Community.tap(app, R.id.photo_back_image_layout);
        app.back();
        String sent = page.result(call); // status OK (1), callback kept
        assertTrue(sent, sent.startsWith("S11 "));
        // The first four characters are the status prefix and a space. The rest is a JSON array of
        // both picture addresses, in the order they were given.
        JSONArray choice = new JSONArray(sent.substring(4));
        assertEquals(2, choice.length());
        assertEquals(a, choice.getString(0));
        assertEquals(b, choice.getString(1));
    }
}
