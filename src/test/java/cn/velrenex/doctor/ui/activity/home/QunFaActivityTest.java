/*
 * Drives the mass-notice screen end to end through AppDriver against a StubServer. The tests act
 * only through taps, typed text and simulated results from other apps. Every test starts the same
 * way: it gets a server from AppDriver.server(), logs in, opens the screen from 群发通知 and taps the
 * first-time guide away, so qunfa is already the live notice screen. pickRecipients, with group,
 * walks the picker screens and lands back on the notice with three patients chosen. lastSend and
 * recipients then read the server's group_sends and group_messages tables to check what actually
 * went out.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.Community;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A mass notice to patients picked by group, with a phrase and spoken text, a picture, a survey and an article. */
@RunWith(RobolectricTestRunner.class)
public class QunFaActivityTest {

    /**
     * A new AppDriver for each test, since JUnit makes a fresh instance of the class for each test
     * method.
     */
    private final AppDriver app = new AppDriver();
    private StubServer server;
    /**
     * Set in openMassNotice; the tests look up the content field and the picture button on it, and
     * call isFinishing on it.
     */
    private Activity qunfa;

    @Before
    public void openMassNotice() {
        server = AppDriver.server();
        ReferralSteps.logIn(app);
        qunfa = ReferralSteps.open(app, "群发通知");
        assertTrue(qunfa instanceof QunFaActivity);
        app.click("选择群发对象，写好内容后点发送（点此关闭）"); // the guide, shown the first time
        // Clears toasts raised while logging in and opening, so a later toast check only sees
        // those the test itself caused.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // Chats are closed while the server is still up; the server is stopped last.
        Chats.closeAll(app);
        server.stop();
    }

    /** The child row (a patient group) of the recipient list that shows the name. */
    static View group(Activity groups, String name) {
        // Only the rows currently laid out are scanned (getChildCount, getChildAt), so the group
        // has to be expanded and laid out before the call, as pickRecipients does.
        ExpandableListView list = (ExpandableListView) groups.findViewById(R.id.qunfa_fenzu_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when any TextView inside it has exactly that text, and the whole row
            // is returned so the caller can find a button in it.
            for (TextView t : Chats.all(list.getChildAt(i), TextView.class)) if (name.contentEquals(t.getText())) return list.getChildAt(i);
        }
        // Fails the test and names the missing group instead of returning null.
        throw new AssertionError("no group " + name);
    }

    /** 添加 → my patients: all of 高血压 (张伟, 陈军) and 刘芳 picked from 冠心病; back on the notice. */
    static void pickRecipients(AppDriver app) {
        app.click("添加");
        Activity groups = app.follow();
        assertTrue(app.describe(), app.await(() -> app.describe().contains("我的患者"), 5000));
        ((ExpandableListView) groups.findViewById(R.id.qunfa_fenzu_list)).expandGroup(0);
        // The first group has just been expanded; idling lets its patient groups lay out as child
        // rows that group() can find.
        app.idle(10);
        assertTrue(app.describe(), app.describe().contains("/2"));
        // Tapping the select icon of 高血压 picks both its patients at once, which the 确定(2) label
        // confirms.
        group(groups, "高血压").findViewById(R.id.select_image_ico).performClick();
        assertTrue(app.await(() -> app.describe().contains("确定(2)"), 5000));
        // 冠心病 is opened instead of selected whole, so one patient, 刘芳, can be picked alone, which
        // brings the count to three.
        ReferralSteps.tapRow(app, "冠心病");
        app.follow();
        assertTrue(app.await(() -> app.describe().contains("刘芳"), 5000));
        ReferralSteps.tapRow(app, "刘芳");
        // The first 确定 and back close the patient screen of 冠心病; the second pair close the group
        // picker and return to the notice.
        app.click("确定(3)");
        app.back();
        app.click("确定(3)");
        app.back();
    }

    private JsonObject lastSend() {
        // Throws IndexOutOfBoundsException when nothing was sent, because get(size - 1) becomes
        // get(-1).
        List<JsonObject> sends = server.records("group_sends");
        return sends.get(sends.size() - 1);
    }

    private List<String> recipients(String content) {
        List<String> ids = new ArrayList<>();
        // Collects the user_id of every group message whose content equals the text exactly, in
        // the order the server stored them.
        for (JsonObject m : server.records("group_messages")) if (content.equals(m.get("content").getAsString())) ids.add(m.get("user_id").getAsString());
        return ids;
    }

    @Test
    public void noticeWithPictureSurveyArticleAndPhraseIsSentToEachPickedPatient() {
        pickRecipients(app);
        // The picked names are shown joined by commas in the order they were chosen.
        assertTrue(app.describe(), app.describe().contains("张伟,陈军,刘芳"));

        app.click("常用语");
        app.follow();
        assertTrue(app.await(() -> app.describe().contains("请明天上午来门诊复查。"), 5000));
        ReferralSteps.tapRow(app, "请明天上午来门诊复查。");
        app.back();
        EditText text = (EditText) qunfa.findViewById(R.id.result_info_content_text);
        assertEquals("请明天上午来门诊复查。", text.getText().toString());
        // Putting the cursor at the end makes the recognised speech land after the phrase, so the
        // content becomes the phrase followed by 请空腹来 with no separator.
        text.setSelection(text.length());
        app.click("语音输入"); // the speech recogniser (another app) answers with what it heard, put in at the cursor
        // The 语音输入 tap starts an activity for a result; its intent is taken from the shadow and
        // answered directly.
        Intent speech = shadowOf(qunfa).getNextStartedActivityForResult().intent;
        ArrayList<String> heard = new ArrayList<>();
        heard.add("请空腹来");
        shadowOf(qunfa).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra("results_recognition", heard));

        app.click("选择调查表");
        app.follow();
        assertTrue(app.await(() -> app.describe().contains("冠心病术后随访表"), 5000));
        ReferralSteps.tapRow(app, "冠心病术后随访表");
        app.click("选择");
        app.back();
        assertTrue(app.describe().contains("冠心病术后随访表"));

        app.click("选择文章");
        app.follow();
        assertTrue(app.await(() -> app.describe().contains("高血压患者的饮食建议"), 5000));
        ReferralSteps.tapRow(app, "高血压患者的饮食建议");
        app.back();
        assertTrue(app.describe(), app.describe().contains(" 高血压患者的饮食建议"));

        qunfa.findViewById(R.id.addpci_btn).performClick();
        app.click("相册");
        // The gallery pick is answered the same way, with a file Uri of a picture from
        // Community.picture.
        Intent gallery = shadowOf(qunfa).getNextStartedActivityForResult().intent;
        shadowOf(qunfa).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Community.picture("notice.png"))));

        // Reset again so app.toast() reads the send's own toast rather than one from picking the
        // survey or the picture.
        ShadowToast.reset();
        app.click("发送");
        assertEquals("成功", app.toast());
        assertTrue(app.await(qunfa::isFinishing, 5000));
        JsonObject sent = lastSend();
        assertEquals("请明天上午来门诊复查。请空腹来", sent.get("content").getAsString());
        assertEquals("张伟,陈军,刘芳", sent.get("usernames").getAsString());
        // The survey goes out as a fill-in page URL on the stub server's host, together with its
        // name.
        assertEquals(server.url() + "/files/survey2-fill.html", sent.get("questionnaire").getAsString());
        assertEquals("冠心病术后随访表", sent.get("questionnairename").getAsString());
        assertEquals("高血压患者的饮食建议", sent.get("art_title").getAsString());
        assertTrue(sent.get("file").getAsString().startsWith(server.url() + "/files/"));
        // One group message per recipient; the expected order 2001, 2003, 2002 is the order the
        // server recorded them.
        assertEquals("[2001, 2003, 2002]", recipients("请明天上午来门诊复查。请空腹来").toString());
    }

    @Test
    public void nothingIsSentWithoutRecipientsOrWithoutContent() {
        ((TextView) qunfa.findViewById(R.id.result_info_content_text)).setText("明天停诊一天");
        // The content is filled in but there are no recipients, so the screen refuses with a
        // toast.
        app.click("发送");
        assertEquals("请选择群发对象", ShadowToast.getTextOfLatestToast());
        // Waits long enough for any stray request to reach the server, so the check that no
        // group/send call was made means something.
        app.idle(300);
        assertFalse(server.requests().toString().contains("group/send"));

        ((TextView) qunfa.findViewById(R.id.result_info_content_text)).setText("");
        // The text was emptied first, so after picking there are recipients but no content,
        // picture, survey or article.
        pickRecipients(app);
        // Counts are taken after picking, so only what the send itself adds would show.
        int sends = server.records("group_sends").size(), messages = server.records("group_messages").size();
        ShadowToast.reset();
        app.click("发送");
        assertEquals("请填写群发内容或添加图片、调查表、文章", app.toast());
        // The refused send leaves the screen open and adds nothing to either table.
        assertFalse(qunfa.isFinishing());
        assertEquals(sends, server.records("group_sends").size());
        assertEquals(messages, server.records("group_messages").size());
    }
}
