/*
 * Drives the older consult chat screen. The first test goes from the consult pool to the chat,
 * takes the question and sends an answer, confirming each step against the records the StubServer
 * keeps. The second test opens the chat directly for question 6002 and ignores it through the
 * action popup and IgnoreActivity. Both tests log in first, and server records are polled because
 * the screen posts asynchronously.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Session;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older consult chat: a question tapped in the older consult pool is taken and answered; ignoring a pooled question
 *  from the menu (no current screen does this). */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        server = AppDriver.server();
        app.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aQuestionTappedInThePoolOpensItsChatToTakeAndAnswer() {
        // Touch mode must be on before the pool screen exists, so its list handles the tap like a
        // phone.
        cn.velrenex.doctor.ui.activity.group.Community.touchMode();
        app.open(new Intent(RuntimeEnvironment.getApplication(), AdvicePoolActivity.class));
        assertTrue(app.await(() -> app.describe().contains("体检发现血脂偏高，要吃药吗？"), 5000));
        app.tap("体检发现血脂偏高，要吃药吗？");
        app.idle(300); // a list clicks its row once its pressed state has shown
        ChatActivity chat = (ChatActivity) app.follow();
        assertEquals("陈军", ((TextView) chat.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(app.await(() -> app.describe().contains("体检发现血脂偏高，要吃药吗？"), 5000));
        // The take button is still shown because question 6002 is untaken in the pool.
        assertTrue(chat.findViewById(R.id.qiangda_btn).isShown());
        chat.findViewById(R.id.qiangda_btn).performClick();
        // The take shows up as a consult_states record for chat 6002 with pool_take set to 1; it
        // is polled because the request completes later.
        assertTrue(app.await(() -> server.records("consult_states").stream()
                .anyMatch(r -> "6002".equals(r.get("chat_id").getAsString()) && "1".equals(r.get("pool_take").getAsString())), 5000));
        app.type(R.id.et_input_message, "建议先饮食控制，三个月后复查血脂。");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(app.await(() -> server.records("consult_messages").stream()
                .anyMatch(r -> "建议先饮食控制，三个月后复查血脂。".equals(r.get("content").getAsString()) && "6002".equals(r.get("chat_id").getAsString())), 5000));
        // The sent answer must also appear in the chat's own message list, not only on the server.
        app.see("建议先饮食控制，三个月后复查血脂。");
    }

    @Test
    public void ignoresAPooledQuestionFromTheMenu() {
        // Gson fills only these three fields of Session; the rest stay at their defaults.
        Session pooled = new com.google.gson.Gson().fromJson("{\"qa_id\":\"6002\",\"uid\":\"2003\",\"user_name\":\"陈军\"}", Session.class);
        ChatActivity chat = (ChatActivity) app.open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("session", pooled).putExtra("chat_from_flag", 2));
        assertTrue(app.await(() -> app.describe().contains("体检发现血脂偏高，要吃药吗？"), 5000));
        // The right-hand title image opens actionPopup, a public field the test reads directly.
        chat.findViewById(R.id.right_btnimage).performClick();
        assertTrue(chat.actionPopup.isShowing());
        ViewGroup menu = (ViewGroup) chat.actionPopup.getContentView();
        // Every child of the menu is cast to TextView, and each one whose text matches is clicked.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("忽略".contentEquals(((TextView) menu.getChildAt(i)).getText())) menu.getChildAt(i).performClick();
        }
        assertTrue(app.follow() instanceof IgnoreActivity);
        // Resetting drops earlier toasts, so the assertion reads the toast from the ignore
        // request.
        ShadowToast.reset();
        app.click("忽略此问题");
        assertEquals("已忽略该问题", app.toast());
        assertEquals("6002", server.records("qa_ignores").get(0).get("qa_id").getAsString());
        // The doctor id comes from the logged-in account, 1001, not from the session passed in.
        assertEquals("1001", server.records("qa_ignores").get(0).get("doctor_id").getAsString());
    }
}
