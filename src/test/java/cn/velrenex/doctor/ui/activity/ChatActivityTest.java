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

/** The older consult chat's menu: ignoring a pooled question (no current screen does this). */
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
    public void ignoresAPooledQuestionFromTheMenu() {
        Session pooled = new com.google.gson.Gson().fromJson("{\"qa_id\":\"6002\",\"uid\":\"2003\",\"user_name\":\"陈军\"}", Session.class);
        ChatActivity chat = (ChatActivity) app.open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("session", pooled).putExtra("chat_from_flag", 2));
        assertTrue(app.await(() -> app.describe().contains("体检发现血脂偏高，要吃药吗？"), 5000));
        chat.findViewById(R.id.right_btnimage).performClick();
        assertTrue(chat.actionPopup.isShowing());
        ViewGroup menu = (ViewGroup) chat.actionPopup.getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("忽略".contentEquals(((TextView) menu.getChildAt(i)).getText())) menu.getChildAt(i).performClick();
        }
        assertTrue(app.follow() instanceof IgnoreActivity);
        ShadowToast.reset();
        app.click("忽略此问题");
        assertEquals("已忽略该问题", app.toast());
        assertEquals("6002", server.records("qa_ignores").get(0).get("qa_id").getAsString());
        assertEquals("1001", server.records("qa_ignores").get(0).get("doctor_id").getAsString());
    }
}
