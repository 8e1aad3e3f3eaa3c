/*
 * Opens the 资讯, 会议助手 and 课件 tiles into StudyItemActivity and reads each list through its mAdapter
 * and lv_main fields directly. openTile waits until the adapter holds the expected row count, so
 * each test starts from a loaded first page. The news test checks paging on scroll and opening an
 * article. The meetings test checks state labels and the details page. The courseware test checks
 * the mail request and the PDF.
 */
package cn.velrenex.doctor.ui.activity.study;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.artifex.mupdfdemo.DownPDFActivity;
import com.joanzapata.pdfview.PDFView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** News, courseware and meetings lists from the workbench tiles. */
@RunWith(RobolectricTestRunner.class)
public class StudyItemActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private StudyItemActivity openTile(String tile, int rows) {
        app.click(tile);
        Activity a = app.follow();
        assertTrue(app.describe(), a instanceof StudyItemActivity);
        StudyItemActivity list = (StudyItemActivity) a;
        // The row count is awaited, because the list fills only after the server has answered.
        assertTrue(app.await(() -> list.mAdapter.getCount() == rows, 5000));
        return list;
    }

    @Test
    public void newsListPagesOnScrollAndOpensAnArticle() {
        // Twenty extra news rows are added before the tile opens, so the first page shows 20.
        for (int i = 0; i < 20; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("id", 100 + i);
            n.addProperty("tab", "c70dc70da539a539");
            n.addProperty("art_title", "资讯" + i);
            server.records("news").add(n);
        }
        StudyItemActivity list = openTile("资讯", 20);
        assertTrue(app.describe().contains("资讯头条"));
        ListView lv = list.lv_main;
        lv.setSelection(19); // scrolled to the end: the next page follows
        // The count grows from 20 to 23 after the scroll, and index 22, the last row, holds
        // "资讯19", the last seeded title.
        assertTrue(app.await(() -> list.mAdapter.getCount() == 23, 5000));
        assertEquals("资讯19", list.mAdapter.getItem(22).getArt_title());

        // Position 1 opens the article whose page is art-12.html on the server.
        lv.performItemClick(lv.getChildAt(0), 1, 1);
        Activity article = app.follow();
        assertTrue(article instanceof FoundContentActivity);
        String url = app.loadedUrl(R.id.found_content);
        assertEquals(server.url() + "/files/art-12.html", url);
        assertTrue(app.describe(), app.describe().contains("资讯详情"));
        // The page served at the loaded URL must contain the article's headline.
        assertTrue(AppDriver.page(url).contains("冠心病介入治疗新进展"));
    }

    @Test
    public void meetingsShowTheirStateAndOpenAsMeetingDetails() {
        StudyItemActivity list = openTile("会议助手", 3);
        assertTrue(app.describe().contains("未开始") && app.describe().contains("进行中"));
        // Selecting row 2 brings the third meeting into view, so its 已结束 label appears in the
        // description.
        list.lv_main.setSelection(2);
        app.idle(10);
        assertTrue(app.describe().contains("已结束"));
        // This clicks position 0 with a null view.
        list.lv_main.performItemClick(null, 0, 0);
        app.follow();
        assertEquals(server.url() + "/files/meeting-31.html", app.loadedUrl(R.id.found_content));
        assertTrue(app.describe().contains("会议详情"));
    }

    @Test
    public void coursewareMailsOnRequestAndOpensItsPdf() {
        StudyItemActivity list = openTile("课件", 2);
        list.lv_main.getChildAt(0).findViewById(R.id.iv_download).performClick();
        // Confirming with no email is refused with a prompt to enter one.
        app.click("确定");
        assertEquals("请输入邮箱", app.toast());
        app.type(R.id.edit_text, "wang@example.com");
        app.click("确定");
        assertEquals("邮件后续会发送到您的邮箱，请注意查收", app.toast());
        // The mail request is recorded as a "stats" entry with objectId "21" and the typed email
        // in "categories".
        assertTrue(app.await(() -> {
            for (JsonObject s : server.records("stats")) {
                if ("21".equals(s.get("objectId").getAsString()) && "wang@example.com".equals(s.get("categories").getAsString())) return true;
            }
            return false;
        }, 5000));

        // Position 1 opens the second courseware item's PDF.
        list.lv_main.performItemClick(null, 1, 1);
        Activity pdf = app.follow();
        assertTrue(pdf instanceof DownPDFActivity);
        PDFView view = (PDFView) ((ViewGroup) pdf.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(app.await(() -> view.getPageCount() == 1, 10000)); // downloaded from the server, then shown
        assertEquals("heart-failure.pdf", pdf.getTitle().toString());
    }
}
