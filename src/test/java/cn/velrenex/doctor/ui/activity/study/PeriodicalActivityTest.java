/*
 * Logs in, then walks the 学术期刊 tile down four levels: the journal list, a journal's issues, an
 * issue's contents and a paper's PDF. At each level it waits for text the stub server provides.
 * The last step checks that the PDF is shown with one page and that a "stats" record with objectId
 * "301_1" arrives.
 */
package cn.velrenex.doctor.ui.activity.study;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.artifex.mupdfdemo.DownPDFActivity;
import com.google.gson.JsonObject;
import com.joanzapata.pdfview.PDFView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Journals: the 学术期刊 tile lists journals, a journal its issues, an issue its contents, a paper its PDF. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicalActivityTest {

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

    private Activity open(String text) {
        app.click(text);
        Activity a = app.follow();
        return a;
    }

    @Test
    public void journalIssueContentsAndAPaper() {
        assertTrue(open("学术期刊") instanceof PeriodicalActivity);
        // The list has loaded once a known journal title shows.
        assertTrue(app.await(() -> app.describe().contains("中华内科杂志"), 5000));

        assertTrue(open("中华心血管病杂志") instanceof QiKanYueFenAcitivity);
        assertTrue(app.await(() -> app.describe().contains("2017年第5期"), 5000));
        // Both issues are on one screen once the first has shown.
        assertTrue(app.describe().contains("2017年第6期"));

        Activity contents = open("2017年第6期");
        assertTrue(contents instanceof QiKanXiangQingAcitivity);
        assertTrue(app.await(() -> app.describe().contains("心房颤动抗凝治疗专家共识"), 5000));
        assertTrue(app.describe().contains("中华心血管病杂志"));
        assertFalse(app.describe().contains("稳定性冠心病诊断与治疗指南")); // another issue's paper

        ListView papers = (ListView) contents.findViewById(R.id.lv_mulu);
        // Clicking position 0 in the contents list opens the first paper.
        papers.performItemClick(papers.getChildAt(0), 0, 0);
        Activity pdf = app.follow();
        assertTrue(pdf instanceof DownPDFActivity);
        // The PDFView is taken as the first child of the PDF screen's content root.
        PDFView view = (PDFView) ((ViewGroup) pdf.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(app.await(() -> view.getPageCount() == 1, 10000)); // downloaded from the server, then shown
        // The screen title is the PDF's file name.
        assertEquals("ami-guide.pdf", pdf.getTitle().toString());
        // Polls the "stats" records until one has objectId "301_1", the record this test expects
        // opening the paper to leave.
        assertTrue(app.await(() -> {
            for (JsonObject s : server.records("stats")) if ("301_1".equals(s.get("objectId").getAsString())) return true;
            return false;
        }, 5000));
    }
}
