/*
 * Robolectric tests for an article's attachment list, against a StubServer started fresh for each
 * test. The setup logs in, opens the news tab, opens the second article, waits for its web content
 * and taps the PDF download link, so every test starts on the loaded attachment list. One test
 * downloads the first attachment and checks the PDF viewer shows it and the saved file matches the
 * served bytes. The other has the second attachment mailed and checks the records the server
 * keeps.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.widget.ListView;

import com.artifex.mupdfdemo.DownPDFActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.DownloadPathUtil;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An article's attachments: download a PDF from the server and open it, or have it mailed. */
@RunWith(RobolectricTestRunner.class)
public class LoadListActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    private LoadListActivity list;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app.logIn();
        app.click("资讯");
        app.follow();
        ListView news = (ListView) app.top().findViewById(R.id.lv_main);
        // The news list must hold its 3 articles before a row is tapped, or position 1 may not
        // exist yet.
        assertTrue(app.await(() -> news.getAdapter().getCount() == 3, 5000));
        // Position 1, with no row view passed, opens article 12, whose list has two attachments.
        news.performItemClick(null, 1, 1); // article 12, two attachments
        app.follow();
        // The article's web content must finish loading before its download link can be clicked.
        app.loadedUrl(R.id.found_content);
        app.click("下载pdf");
        list = (LoadListActivity) app.follow();
        assertTrue(app.await(() -> app.describe().contains("PCI术后随访要点.pdf"), 5000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tappedAttachmentIsDownloadedFromTheServerAndShown() throws Exception {
        assertTrue(app.describe().contains("下载资料"));
        ListView rows = (ListView) list.findViewById(R.id.down_list);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity pdf = app.follow();
        assertTrue(pdf instanceof DownPDFActivity);
        com.joanzapata.pdfview.PDFView view = (com.joanzapata.pdfview.PDFView)
                ((android.view.ViewGroup) pdf.findViewById(android.R.id.content)).getChildAt(0);
        // 10000 ms covers both the download and the rendering; a page count of 1 means the file
        // was opened.
        assertTrue(app.await(() -> view.getPageCount() == 1, 10000)); // downloaded, then shown
        assertEquals("pci-1.pdf", pdf.getTitle().toString());
        File file = new File(DownloadPathUtil.SDCARD_VELRENEX_PDF_DIR + "pci-1.pdf");
        byte[] served = AppDriver.page(server.url() + "/files/pci-1.pdf").getBytes("UTF-8");
        // The saved file and the page the server serves for the same name must read the same when
        // both are decoded as UTF-8.
        assertEquals(new String(served, "UTF-8"), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void mailIconAsksForAnAddressAndRecordsTheRequest() {
        ListView rows = (ListView) list.findViewById(R.id.down_list);
        // Only the second row's mail icon is tapped, so the recorded request refers to that
        // attachment.
        rows.getChildAt(1).findViewById(R.id.regigt_img).performClick();
        app.type(R.id.edit_text, "wang@example.com");
        app.click("确定");
        // The confirmation toast is shown on tapping confirm, without waiting for the server.
        assertTrue(ShadowToast.showedToast("邮件后续会发送到您的邮箱，请注意查收")); // the mail request's answer may follow
        assertTrue(app.await(() -> {
            for (JsonObject s : server.records("stats")) {
                // A stats record is expected with objectId 12_2 and the typed address in its
                // categories field.
                if ("12_2".equals(s.get("objectId").getAsString()) && "wang@example.com".equals(s.get("categories").getAsString())) return true;
            }
            return false;
        }, 5000));
        // Exactly one mail request, carrying the same address.
        assertTrue(app.await(() -> server.records("mails").size() == 1, 5000)); // the mail request itself
        assertEquals("wang@example.com", server.records("mails").get(0).get("mail").getAsString());
    }
}
