/*
 * Exercises the medical reports of one conversation (chat 5001, user 2001), with the server's
 * records as ground truth. The list is opened and waits for its list request; a report is then
 * written, given a treatment opinion picked from the tagged opinion pages, saved, reopened and
 * edited, and finally reached from the card it left in the chat. The second test checks that
 * question and analysis are both required before anything is stored.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.Community;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A conversation's medical reports — written with a treatment opinion, listed, edited, opened from the chat's card. */
@RunWith(RobolectricTestRunner.class)
public class MedicalReportActivityTest {

    /**
     * The request line the list screen sends to load reports, as the server logs it; open() waits
     * for it to appear.
     */
    private static final String LIST = "POST ss2.service.example /app/api/follow/docreport/list";
    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        AppDriver.rearmClicks();
        server = AppDriver.server();
        Chats.logIn(app);
    }

    @After
    public void tearDown() {
        Chats.closeAll(app);
        // Chats.closeAll takes only the driver, so the server is stopped here after the screens
        // have ended.
        server.stop();
    }

    /** The report list of 张伟's conversation, opened as the chat's tool opens it. */
    private MedicalReportActivity open() {
        MedicalReportActivity list = (MedicalReportActivity) app.open(new Intent(Chats.context(), MedicalReportActivity.class)
                .putExtra(MedicalReportActivity.CHAT_ID, "5001").putExtra(MedicalReportActivity.USER_ID, "2001"));
        // The wait is on the request and not on rows, because the conversation starts with no
        // reports and an empty list looks the same before and after loading.
        assertTrue(app.await(() -> server.requests().contains(LIST), 5000));
        return list;
    }

    /**
     * Reads a view's current text; EditText fields pass too, since EditText is a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the field's text directly, so the screen sees it only when it reads the fields on save.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A new report from the list: its title comes from the server. */
    private MedicalReportEditActivity write() {
        app.click("添加");
        MedicalReportEditActivity edit = (MedicalReportEditActivity) app.follow();
        // The title 医疗报告 comes from the server, so seeing it means the new form has loaded before
        // any field is typed into.
        assertTrue(app.await(() -> "医疗报告".equals(text(edit, R.id.tv_content)), 5000));
        return edit;
    }

    @Test
    public void reportIsWrittenWithAnOpinionListedEditedAndOpensFromTheChatCard() {
        MedicalReportActivity list = open();
        ListView rows = (ListView) list.findViewById(R.id.lv_main);
        // Zero rows at first, so the single row awaited later can only be the report saved here.
        assertEquals(0, rows.getCount());
        MedicalReportEditActivity edit = write();
        type(edit, R.id.et_question, "血压控制不佳");
        type(edit, R.id.et_analysis, "服药不规律");

        app.click("选择诊疗意见"); // the doctor's treatment opinions by tag; one is read and chosen
        Activity tabs = app.follow();
        // A one-element array lets the lambda, which may capture only effectively final locals,
        // hand back the list view it finds.
        ListView[] opinions = {null}; // the tag's page shows once the tags have come
        // The ListView is looked up again on every poll because it exists only after the tags
        // arrive; exactly one opinion row is then expected.
        assertTrue(app.await(() -> (opinions[0] = (ListView) tabs.findViewById(R.id.lv_main)) != null && Community.rows(opinions[0]) == 1, 5000));
        Community.tap(app, opinions[0], 0);
        app.follow();
        assertTrue(app.await(() -> app.describe().contains("稳定型心绞痛诊疗意见"), 5000));
        app.click("选用");
        assertEquals(edit, app.back());
        // The expected opinion is taken from the server's first treats record, so the assertions
        // do not depend on its wording.
        String opinion = server.records("treats").get(0).get("content").getAsString();
        assertEquals(opinion, text(edit, R.id.et_answer));

        app.click("保存");
        assertEquals("成功", app.toast());
        // back() must return the same list activity, and rows is the ListView captured before, so
        // its count reaching 1 shows that very list reloaded.
        assertEquals(list, app.back());
        assertTrue(app.await(() -> rows.getCount() == 1, 5000));
        assertTrue(app.describe().contains("医疗报告"));
        JsonObject saved = server.records("medical_reports").get(0);
        // Joins the three stored fields with single spaces so one assertion checks that question,
        // analysis and opinion each landed in its own field.
        assertEquals("血压控制不佳 服药不规律 " + opinion, saved.get("question").getAsString() + " "
                + saved.get("analyse").getAsString() + " " + saved.get("reatement_idea").getAsString());

        Chats.tapRow(app, "医疗报告"); // the saved report opens again for editing
        MedicalReportEditActivity again = (MedicalReportEditActivity) app.follow();
        assertEquals("血压控制不佳", text(again, R.id.et_question));
        type(again, R.id.et_analysis, "服药不规律，夜间血压偏高");
        ShadowToast.reset();
        app.click("保存");
        assertEquals("成功", app.toast());
        app.back();
        // saved still refers to the record fetched before the edit, so this passes only if the
        // server changed that record in place rather than adding another.
        assertEquals("服药不规律，夜间血压偏高", saved.get("analyse").getAsString());

        list.finish(); // the report was sent into the conversation as a card that opens it
        app.back();
        ChatTabActivity chat = Chats.fromPatientList(app, "5001");
        assertTrue(app.await(() -> Chats.texts(chat).contains("医疗报告"), 5000));
        // Scrolls the chat's message list to its end so the newest message, the report card, is
        // laid out and can be clicked by its text.
        Community.scrollToEnd(app, (ListView) Chats.chat(chat).getView().findViewById(R.id.lv));
        app.click("医疗报告");
        MedicalReportEditActivity fromChat = (MedicalReportEditActivity) app.follow();
        assertTrue(app.await(() -> "服药不规律，夜间血压偏高".equals(text(fromChat, R.id.et_analysis)), 5000));
        assertEquals(opinion, text(fromChat, R.id.et_answer));
    }

    @Test
    public void questionAndAnalysisAreNeeded() {
        open();
        MedicalReportEditActivity edit = write();
        app.click("保存");
        // With both fields empty only the question is reported, so question is checked before
        // analysis.
        assertEquals("请填写问题", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_question, "血压控制不佳");
        app.click("保存");
        assertEquals("请填写分析", ShadowToast.getTextOfLatestToast());
        // Neither refused save reached the server.
        assertTrue(server.records("medical_reports").isEmpty());

        type(edit, R.id.et_analysis, "服药不规律");
        ShadowToast.reset();
        app.click("保存");
        assertEquals("成功", app.toast());
        // A successful save finishes the editor and stores exactly one record.
        assertTrue(edit.isFinishing());
        assertEquals(1, server.records("medical_reports").size());
    }
}
