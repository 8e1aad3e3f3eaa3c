/*
 * Robolectric tests for replying to a help request, against a StubServer started fresh for each
 * test. `replyScreen` logs in, opens request 31 directly by intent with its id extra, waits for
 * the existing reply and opens the reply screen. The full test adds typed text, a speech result, a
 * picture and a chosen opinion. It then checks the stored record and the new floor shown back on
 * the request. The other test shows that whitespace-only text with no picture is refused before
 * any request goes out.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.SeekHelpReplyBean;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A help request (opened as a notice or push opens it): reply with text, speech, a picture and an opinion. */
@RunWith(RobolectricTestRunner.class)
public class SeekHelpDetailActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SeekHelpReplyActivity replyScreen() {
        Community.touchMode();
        app.logIn();
        app.open(new Intent(RuntimeEnvironment.getApplication(), SeekHelpDetailActivity.class)
                .putExtra(SeekHelpDetailActivity.SEEK_HELP_ID, "31"));
        // This text belongs to the request's existing reply; seeing it means the detail has
        // loaded.
        assertTrue(app.await(() -> app.describe().contains("建议做运动平板试验"), 5000));
        Community.tap(app, R.id.ll_reply);
        return (SeekHelpReplyActivity) app.follow();
    }

    @Test
    public void replyWithTextSpeechPictureAndOpinionShowsInTheRequest() {
        SeekHelpReplyActivity reply = replyScreen();
        app.type(R.id.et_content, "建议完善冠脉CTA检查");
        android.widget.EditText content = (android.widget.EditText) reply.findViewById(R.id.et_content);
        // The recognised speech is inserted at the cursor, so it must sit at the end for the
        // stored content to read typed text followed by speech.
        content.setSelection(content.length()); // the cursor after the typed text
        Community.tap(app, R.id.iv_voice); // the speech recogniser (another app) answers with what it heard
        Intent speech = shadowOf(reply).getNextStartedActivityForResult().intent;
        ArrayList<String> heard = new ArrayList<>();
        heard.add("，必要时行冠脉造影");
        // The reply screen receives the result as if the recogniser had returned it. The stored
        // content below shows the heard text appended to what was typed.
        shadowOf(reply).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra("results_recognition", heard));
        Community.addPicture(app, reply, reply.findViewById(R.id.ll_image), Community.picture("cta.png"));

        Community.tap(app, R.id.fl_opinion);
        app.follow();
        ListView opinions = (ListView) app.top().findViewById(R.id.lv_main);
        // The opinion list holds one entry; it is opened, its text checked, then selected.
        assertTrue(app.await(() -> Community.rows(opinions) == 1, 5000));
        Community.tap(app, opinions, 0);
        app.follow();
        assertTrue(app.await(() -> app.describe().contains("规律服用阿司匹林"), 5000));
        Community.tap(app, R.id.tv_select);
        app.back();
        // Two backs leave the opinion detail and the list, landing on the same reply screen, which
        // now shows the chosen opinion's title.
        assertTrue(app.back() == reply);
        assertTrue(app.describe().contains("稳定型心绞痛诊疗意见"));

        assertEquals("回复成功", Community.toastOf(app, () -> Community.tap(app, R.id.right_btn2)));
        List<JsonObject> mine = Community.records(server, "topic_replies", "topic_id", "31");
        // Request 31 already has a reply from another user, so only the logged-in user's record
        // (1001) is kept.
        mine.removeIf(r -> !r.get("user_id").getAsString().equals("1001"));
        assertEquals(1, mine.size());
        assertEquals("建议完善冠脉CTA检查，必要时行冠脉造影", mine.get(0).get("content").getAsString());
        // The program field holds 1 after the single opinion was chosen.
        assertEquals("1", mine.get(0).get("program").getAsString());
        assertTrue(mine.get(0).get("imgs").getAsString().contains("/files/"));

        // The reply screen finishes itself after a successful post.
        assertTrue(app.await(reply::isFinishing, 5000));
        ListView replies = (ListView) app.back().findViewById(R.id.lv_main);
        assertTrue(app.await(() -> Community.rows(replies) == 2, 5000));
        SeekHelpReplyBean shown = (SeekHelpReplyBean) replies.getItemAtPosition(replies.getHeaderViewsCount() + 1);
        assertEquals("建议完善冠脉CTA检查，必要时行冠脉造影", shown.content);
        // The new reply is the second floor, after the existing one, so it sits at header count
        // plus 1 with floor_num 2.
        assertEquals(2, shown.floor_num);
    }

    @Test
    public void aReplyWithoutTextOrPictureIsRefusedWithoutAsking() {
        replyScreen();
        // Two spaces count as no text, so without a picture the reply is refused.
        app.type(R.id.et_content, "  ");
        ShadowToast.reset();
        Community.tap(app, R.id.right_btn2);
        assertEquals("请输入回复内容或图片", ShadowToast.getTextOfLatestToast());
        app.idle(500);
        // After the idle, no help/docreply request may have been made.
        assertFalse(server.requests().toString().contains("help/docreply"));
    }
}
