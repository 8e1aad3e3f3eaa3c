/*
 * Exercises the doctor's conversation screen against a local server, with a shadowed microphone so
 * voice clips can be recorded. Each test logs in, opens a chat either from the patient list
 * (follow-up chats such as 5001) or from the consult list (6001, 6002), and acts on it. It then
 * checks three things: what the chat shows, what the server recorded in its follow_messages,
 * consult_messages or consult_states records, and what the local chat database kept. The small
 * helpers send text, pull older pages, open "+" tools, record voice, and reopen a chat, so
 * persistence can be checked after the screen is rebuilt.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.home.ChatTabActivity;
import cn.velrenex.doctor.ui.activity.home.Chats;
import cn.velrenex.doctor.ui.activity.home.MedicalReportActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.chat.ChatAudioUtil;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import renmetia.ChatAdviseList;
import renmetia.ChatDetailDao;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation itself — history, replies, things sent into the chat, taking a pooled consultation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakingMicrophone.class)
public class ChartFragmentTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        server = AppDriver.server();
        Chats.logIn(app);
    }

    @After
    public void tearDown() {
        // Open chat screens are closed before the server is stopped, at the end of every test.
        Chats.closeAll(app);
        server.stop();
    }

    /**
     * Counts the rows kept in the local chat-detail table for one chat id; this proves history was
     * stored and not merely shown.
     */
    private long stored(String chatId) {
        return App.getChatSession(RuntimeEnvironment.getApplication()).getChatDetailDao().queryBuilder()
                .where(ChatDetailDao.Properties.Chat_id.eq(chatId)).count();
    }

    /** Scrolls the chat to its top and pulls down, as a person asks for older messages. */
    private void pullOlder(ChatTabActivity chat) {
        ListView list = (ListView) Chats.chat(chat).getView().findViewById(R.id.lv);
        app.idle(200); // the list first settles on its newest message
        // Jumps to the first row so the drag starts with the list at its top.
        list.setSelection(0);
        app.idle(10);
        long t = SystemClock.uptimeMillis();
        // Down at y=5, then a move to y=400: a 395-pixel downward drag at a fixed x.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 50, 400, 0)); // held, then let go (no fling)
        // The release is at the same point as the last move, so the gesture ends without velocity.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    @Test
    public void followUpHistoryShowsOldestFirstAndStaysWithoutTheServer() {
        ChatTabActivity chat = Chats.fromPatientList(app, "5001");
        List<String> history = Arrays.asList("医生您好，我最近头晕", "请每天早晚各测一次血压", "医生您好，血压还是偏高");
        // History must appear oldest first, exactly these three texts.
        assertTrue(app.await(() -> Chats.texts(chat).equals(history), 5000));
        // All three messages are also stored locally under chat 5001.
        assertEquals(3, stored("5001"));

        chat.finish();
        app.back();
        // The server is stopped before reopening, so the second screen can only show the stored
        // copy, which must keep the same order.
        server.stop();
        ChatTabActivity again = Chats.fromPatientList(app, "5001");
        assertTrue(app.await(() -> Chats.texts(again).equals(history), 5000));
    }

    @Test
    public void consultHistoryComesFromTheConsultListWithItsCountdown() {
        ChatTabActivity chat = Chats.fromConsults(app, "6001", "2002", "刘芳", 3);
        assertTrue(app.await(() -> Chats.texts(chat).equals(Arrays.asList("支架术后胸口偶尔发闷，需要复查吗？")), 5000));
        // Consult history is loaded through a POST to the consult message list, not the follow-up
        // history.
        assertTrue(server.requests().contains("POST ss2.service.example /app/api/follow/message/listnew"));
        // After a second of idling, the countdown label must show under two hours left for this
        // consult.
        app.idle(1000);
        assertTrue(((TextView) chat.findViewById(R.id.time_cutdown)).getText().toString().startsWith("该会话还有 1 小时 59 分钟"));
    }

    @Test
    public void olderPagesComeInOnPullingDownAtTheTop() {
        // Seeds 45 messages for chat 5003: even i from 1001, odd i from 2003, each two minutes
        // (120000 ms) later than the last, so time order matches i.
        for (int i = 1; i <= 45; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("chat_id", "5003");
            m.addProperty("sender_id", i % 2 == 0 ? "1001" : "2003");
            m.addProperty("type", 0);
            m.addProperty("content", "第" + i + "条");
            m.addProperty("create_time", 1690000000000L + i * 120000L);
            server.records("follow_messages").add(m);
        }
        ChatTabActivity chat = Chats.fromPatientList(app, "5003");
        // The first page is the newest 20: 45 − 20 + 1 = 26, so texts run 第26条 to 第45条.
        assertTrue(app.await(() -> Chats.texts(chat).size() == 20, 5000));
        assertEquals("第26条", Chats.texts(chat).get(0));
        assertEquals("第45条", Chats.texts(chat).get(19));

        pullOlder(chat);
        // The first pull adds 20 older ones, giving 40; the top is now 45 − 40 + 1 = 6.
        assertTrue(app.await(() -> Chats.texts(chat).size() == 40, 5000));
        assertEquals("第6条", Chats.texts(chat).get(0));
        pullOlder(chat);
        // Only 5 messages remain, so the second pull ends at 45.
        assertTrue(app.await(() -> Chats.texts(chat).size() == 45, 5000));
        // Across both page boundaries the full list is 1 to 45 in order, with no gap or duplicate.
        for (int i = 0; i < 45; i++) assertEquals("第" + (i + 1) + "条", Chats.texts(chat).get(i));
    }

    private View view(ChatTabActivity chat, int id) {
        return Chats.chat(chat).getView().findViewById(id);
    }

    private void send(ChatTabActivity chat, String text) {
        ((EditText) view(chat, R.id.et_input_message)).setText(text);
        view(chat, R.id.btn_send).performClick();
    }

    /**
     * Takes the newest record of a kind; an empty list makes get(-1) throw, so callers only use it
     * after something was sent.
     */
    private JsonObject lastOnServer(String kind) {
        List<JsonObject> l = server.records(kind);
        return l.get(l.size() - 1);
    }

    private String last(ChatTabActivity chat) {
        List<String> t = Chats.texts(chat);
        // Returns null for an empty chat, so the null-safe "x".equals(last(...)) checks simply
        // stay false while waiting.
        return t.isEmpty() ? null : t.get(t.size() - 1);
    }

    private ChatTabActivity reopen(ChatTabActivity chat, String chatId) {
        chat.finish();
        app.back();
        ChatTabActivity again = Chats.fromPatientList(app, chatId);
        // The wait's result is not asserted; if nothing shows, the caller's own assertions fail
        // instead.
        app.await(() -> !Chats.shown(again).isEmpty(), 5000);
        return again;
    }

    @Test
    public void textReplyReachesTheServerShowsAndStays() {
        ChatTabActivity chat = Chats.fromPatientList(app, "5001");
        app.await(() -> Chats.texts(chat).size() == 3, 5000);
        // The input has a space in the middle; both the chat and the server must receive it
        // without the space.
        send(chat, "明天上午 来复查");
        assertTrue(app.await(() -> "明天上午来复查".equals(last(chat)), 5000));
        JsonObject sent = lastOnServer("follow_messages");
        assertEquals("明天上午来复查", sent.get("content").getAsString());
        assertEquals("1001", sent.get("sender_id").getAsString());
        assertEquals("5001", sent.get("chat_id").getAsString());
        // The input is cleared after a successful send.
        assertEquals("", ((EditText) view(chat, R.id.et_input_message)).getText().toString());

        ChatTabActivity again = reopen(chat, "5001");
        // After reopening: three history messages plus the reply.
        assertEquals(4, Chats.texts(again).size());
        assertEquals("明天上午来复查", last(again));
    }

    @Test
    public void emptyTextIsNotSent() {
        ChatTabActivity chat = Chats.fromPatientList(app, "5001");
        app.await(() -> Chats.texts(chat).size() == 3, 5000);
        int before = server.records("follow_messages").size();
        send(chat, "   ");
        // Whitespace-only input counts as empty: a toast appears, and after half a second no
        // server record or chat row has been added.
        assertEquals("请输入要发送的内容", ShadowToast.getTextOfLatestToast());
        app.idle(500);
        assertEquals(before, server.records("follow_messages").size());
        assertEquals(3, Chats.texts(chat).size());
    }

    @Test
    public void pictureFromTheGalleryIsUploadedAndSent() throws Exception {
        // Writes a 40×30 solid-colour PNG to the cache directory, so the gallery result has a real
        // file to upload.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatTabActivity chat = Chats.fromPatientList(app, "5001");
        app.await(() -> Chats.texts(chat).size() == 3, 5000);
        view(chat, R.id.add_show).performClick();
        app.click("相册");
        // 相册 must start an ACTION_PICK activity for a result; that result is answered with the
        // PNG's file URI.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // The longer timeout covers the upload followed by the send.
        assertTrue(app.await(() -> Chats.shown(chat).size() == 4, 8000));
        String url = Chats.shown(chat).get(3).getImg();
        assertEquals(1, (int) Chats.shown(chat).get(3).getType());
        // The picture message has type 1, and its image URL points at the server's files path.
        assertTrue(url, url.startsWith(server.url() + "/files/"));
        assertEquals(url, lastOnServer("follow_messages").get("img").getAsString());
        // Exactly one uploaded file has a name that ends the message's URL, so the picture was
        // uploaded once.
        assertEquals(1, server.records("files").stream().filter(f -> url.endsWith(f.get("name").getAsString())).count());

        ChatTabActivity again = reopen(chat, "5001");
        // The same URL is shown after the chat is rebuilt from storage.
        assertEquals(url, Chats.shown(again).get(3).getImg());
    }

    private void recordVoice(ChatTabActivity chat) {
        // Switches the chat to voice input; the talk bar must then be visible.
        view(chat, R.id.btn_voice).performClick();
        View bar = view(chat, R.id.btn_talk_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        long until = System.currentTimeMillis() + 2050; // held two seconds: the recorder times on the wall clock
        app.await(() -> System.currentTimeMillis() >= until, 5000);
        // The release reuses the down time and takes the current uptime as its event time.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // 发送 then sends the finished clip.
        app.click("发送");
    }

    @Test
    public void voiceClipIsRecordedUploadedAndSent() {
        ChatTabActivity chat = Chats.fromPatientList(app, "5001");
        app.await(() -> Chats.texts(chat).size() == 3, 5000);
        recordVoice(chat);
        assertTrue(app.await(() -> Chats.shown(chat).size() == 4 && Chats.shown(chat).get(3).getVoice() != null
                && Chats.shown(chat).get(3).getVoice().startsWith(server.url()), 8000));
        JsonObject sent = lastOnServer("follow_messages");
        assertEquals("2", sent.get("type").getAsString());
        // Holding for just over two seconds must give a clip length of at least 2.
        assertTrue(sent.get("voice_length").getAsInt() >= 2);
        // Some uploaded file's type mentions amr.
        assertTrue(server.records("files").stream().anyMatch(f -> f.get("type").getAsString().contains("amr")));

        ChatTabActivity again = reopen(chat, "5001");
        String voice = sent.get("voice").getAsString();
        assertEquals(voice, Chats.shown(again).get(3).getVoice());

        // Registers the clip's URL with the shadow media player as 2000 ms long with no
        // preparation delay, so playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ListView list = (ListView) view(again, R.id.lv);
        app.idle(200);
        // The newest message is the last child of the list, and its voice area is what gets
        // tapped.
        View clip = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.layout_voice);
        assertEquals(View.VISIBLE, clip.getVisibility());
        clip.performClick(); // played back, and marked as heard
        // Playing the clip stores an audio record for its URL, and that record is marked read with
        // is_read 1.
        assertTrue(app.await(() -> ChatAudioUtil.searchAudioDB(RuntimeEnvironment.getApplication(), voice) != null, 3000));
        assertEquals(1, (int) ChatAudioUtil.searchAudioDB(RuntimeEnvironment.getApplication(), voice).getIs_read());
    }

    @Test
    public void failedSendsShowTheirStateAndAFailedVoiceClipCanBeSentAgain() {
        ChatTabActivity chat = Chats.fromPatientList(app, "5001");
        app.await(() -> Chats.texts(chat).size() == 3, 5000);
        System.setProperty("doctor.server", "http://127.0.0.1:9"); // the network is down

        // Clearing old toasts makes sure the toast read next comes from this send.
        ShadowToast.reset();
        send(chat, "收到请回复");
        assertEquals("发送失败", app.toast());
        // A failed text send keeps the text in the input and adds nothing to the chat.
        assertEquals("收到请回复", ((EditText) view(chat, R.id.et_input_message)).getText().toString());
        assertEquals(3, Chats.texts(chat).size());

        recordVoice(chat);
        // A failed voice clip, unlike text, is shown as a fourth message marked other "0", and
        // exactly one stored row carries that mark.
        assertTrue(app.await(() -> Chats.shown(chat).size() == 4 && "0".equals(Chats.shown(chat).get(3).getOther()), 8000));
        assertEquals(1, App.getChatSession(RuntimeEnvironment.getApplication()).getChatDetailDao().queryBuilder()
                .where(ChatDetailDao.Properties.Other.eq("0")).count());
        ListView list = (ListView) view(chat, R.id.lv);
        // The resend button appears on the failed clip's row.
        assertTrue(app.await(() -> list.getChildAt(list.getChildCount() - 1)
                .findViewById(R.id.re_send_voice).getVisibility() == View.VISIBLE, 5000));
        View again = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.re_send_voice);

        System.setProperty("doctor.server", server.url()); // and back
        // Resending is confirmed with 重发; it succeeds now that the server address is restored.
        again.performClick();
        app.click("重发");
        assertTrue(app.await(() -> Chats.shown(chat).size() == 4 && Chats.shown(chat).get(3).getVoice().startsWith(server.url()), 8000));
        // After success, no stored row is still marked "0".
        assertEquals(0, App.getChatSession(RuntimeEnvironment.getApplication()).getChatDetailDao().queryBuilder()
                .where(ChatDetailDao.Properties.Other.eq("0")).count());
    }

    /** Opens a tool from the chat's "+" panel. */
    private void tool(ChatTabActivity chat, String name) {
        view(chat, R.id.add_show).performClick();
        app.click(name);
    }

    @Test
    public void surveyIsPickedAndSent() {
        ChatTabActivity chat = Chats.fromPatientList(app, "5001");
        app.await(() -> Chats.texts(chat).size() == 3, 5000);
        tool(chat, "调查表");
        Activity surveys = app.follow();
        assertTrue(app.await(() -> app.describe().contains("高血压随访调查表"), 5000));
        Chats.tapRow(app, "高血压随访调查表");
        // ll_fasong sends the selected survey; back returns to the chat.
        surveys.findViewById(R.id.ll_fasong).performClick();
        app.back();

        assertTrue(app.await(() -> Chats.shown(chat).size() == 4, 5000));
        String url = server.url() + "/files/survey1.html";
        // The survey arrives as type 4 carrying its page URL, both in the chat and on the server.
        assertEquals(4, (int) Chats.shown(chat).get(3).getType());
        assertEquals(url, Chats.shown(chat).get(3).getQuestionnaire());
        assertEquals(url, lastOnServer("follow_messages").get("questionnaire").getAsString());
    }

    @Test
    public void collectedArticleIsSentAsACard() {
        ChatTabActivity chat = Chats.fromPatientList(app, "5001");
        app.await(() -> Chats.texts(chat).size() == 3, 5000);
        tool(chat, "文章");
        app.follow();
        assertTrue(app.await(() -> app.describe().contains("高血压患者的饮食建议"), 5000));
        Chats.tapRow(app, "高血压患者的饮食建议");
        app.back();

        assertTrue(app.await(() -> Chats.shown(chat).size() == 4, 5000));
        // The article is sent as a type 9 card; the chat shows its title, and the server record
        // carries its body.
        assertEquals(9, (int) Chats.shown(chat).get(3).getType());
        assertEquals("高血压患者的饮食建议", Chats.shown(chat).get(3).getArt_title());
        assertEquals("少盐少油，多吃蔬菜水果。", lastOnServer("follow_messages").get("art_content").getAsString());
    }

    @Test
    public void quickPhraseIsPickedIntoTheInputAndSent() {
        ChatTabActivity chat = Chats.fromPatientList(app, "5001");
        app.await(() -> Chats.texts(chat).size() == 3, 5000);
        tool(chat, "常用语");
        app.follow();
        assertTrue(app.await(() -> app.describe().contains("请明天上午来门诊复查。"), 5000));
        Chats.tapRow(app, "请明天上午来门诊复查。");
        app.back();
        // A picked phrase is only placed in the input; the next step sends it.
        assertEquals("请明天上午来门诊复查。", ((EditText) view(chat, R.id.et_input_message)).getText().toString());

        view(chat, R.id.btn_send).performClick();
        assertTrue(app.await(() -> "请明天上午来门诊复查。".equals(last(chat)), 5000));
        assertEquals("请明天上午来门诊复查。", lastOnServer("follow_messages").get("content").getAsString());
    }

    @Test
    public void medicalReportOfAVipPatientShowsInTheChat() {
        // Copies the first seeded patient under new ids in the VIP group, so only this patient has
        // the report tool.
        JsonObject vip = server.records("patients").get(0).deepCopy();
        vip.addProperty("follow_id", 9);
        vip.addProperty("chat_id", "5009");
        vip.addProperty("user_id", "2009");
        vip.addProperty("user_name", "赵敏");
        vip.addProperty("mark_name", "赵敏");
        vip.addProperty("group_name", "VIP");
        server.records("patients").add(vip);
        app.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)); // the main screen syncs the new patient
        // The patient can only be opened from the list once the main screen has synced it into
        // local storage.
        assertTrue(app.await(() -> !ChatUtil.searchMyPatientListByChatId(RuntimeEnvironment.getApplication(), "5009").isEmpty(), 5000));

        ChatTabActivity chat = Chats.fromPatientList(app, "5009");
        app.idle(500);
        tool(chat, "医疗报告");
        app.follow();
        app.click("添加");
        Activity edit = app.follow();
        // The editor is ready once its title shows 医疗报告.
        assertTrue(app.await(() -> "医疗报告".contentEquals(((TextView) edit.findViewById(R.id.tv_content)).getText()), 5000));
        ((EditText) edit.findViewById(R.id.et_question)).setText("血压控制不佳");
        ((EditText) edit.findViewById(R.id.et_analysis)).setText("服药不规律");
        ((EditText) edit.findViewById(R.id.et_answer)).setText("调整用药，按时服用");
        edit.findViewById(R.id.tv_add_report).performClick();
        // Saving finishes the editor; back then leaves the report list, which is finished too.
        assertTrue(app.await(edit::isFinishing, 5000));
        app.back();
        assertTrue(app.top() instanceof MedicalReportActivity);
        app.top().finish();
        app.back();

        // The new chat had no history, so the report is its only message, with type 8.
        assertTrue(app.await(() -> Chats.shown(chat).size() == 1, 5000));
        assertEquals(8, (int) Chats.shown(chat).get(0).getType());
        assertEquals("医疗报告", Chats.shown(chat).get(0).getContent());
        assertEquals("血压控制不佳", server.records("medical_reports").get(0).get("question").getAsString());
    }

    private JsonObject consultState(String chatId) {
        // Returns the first state record for the chat id, or fails with an AssertionError naming
        // the id.
        for (JsonObject s : server.records("consult_states")) if (chatId.equals(s.get("chat_id").getAsString())) return s;
        throw new AssertionError("no consult state for " + chatId);
    }

    @Test
    public void pooledConsultationIsTaken() {
        ChatTabActivity chat = Chats.fromConsults(app, "6002", "2003", "陈军", 4);
        assertTrue(app.await(() -> Chats.texts(chat).equals(Arrays.asList("体检发现血脂偏高，要吃药吗？")), 5000));
        View take = view(chat, R.id.qiangda_btn);
        assertEquals(View.VISIBLE, take.getVisibility());
        ShadowToast.reset();
        take.performClick();
        // A successful take shows 成功, hides the button, and records pool_take "1" and doctor 1001
        // on the server.
        assertEquals("成功", app.toast());
        assertEquals(View.GONE, take.getVisibility());
        JsonObject state = consultState("6002");
        assertEquals("1", state.get("pool_take").getAsString());
        assertEquals("1001", state.get("doctor_id").getAsString());
    }

    @Test
    public void aConsultationTakenByAnotherDoctorIsRefused() {
        ChatTabActivity chat = Chats.fromConsults(app, "6002", "2003", "陈军", 4);
        app.await(() -> !Chats.shown(chat).isEmpty(), 5000);
        // Changing the server state after the screen has loaded means the button is still offered
        // when it is tapped.
        consultState("6002").addProperty("pool_take", "1"); // taken meanwhile
        View take = view(chat, R.id.qiangda_btn);
        ShadowToast.reset();
        take.performClick();
        assertEquals("此问题已被其他医生领取", app.toast());
        // The refused take leaves the button visible.
        assertEquals(View.VISIBLE, take.getVisibility());

        chat.finish();
        app.back();
        ChatTabActivity again = Chats.fromConsults(app, "6002", "2003", "陈军", 4);
        TextView takeAgain = (TextView) view(again, R.id.qiangda_btn);
        // Reopened, the button is disabled and labelled as taken.
        assertTrue(app.await(() -> !takeAgain.isEnabled(), 5000));
        assertEquals("此问题已被领取", takeAgain.getText().toString());
    }

    @Test
    public void invitingAConsultPatientToFollowUp() {
        ChatTabActivity follow = Chats.fromPatientList(app, "5001");
        app.idle(500);
        // A follow-up patient's chat never shows the invite bar.
        assertEquals(View.GONE, view(follow, R.id.yaoqingsuizheng).getVisibility());
        follow.finish();
        app.back();

        ChatTabActivity chat = Chats.fromConsults(app, "6001", "2002", "刘芳", 3);
        app.await(() -> Chats.texts(chat).size() == 1, 5000);
        // A consult patient's chat shows it once loaded.
        assertTrue(app.await(() -> view(chat, R.id.yaoqingsuizheng).getVisibility() == View.VISIBLE, 5000));
        tool(chat, "邀请随诊");
        app.click("确定");
        assertTrue(app.await(() -> "您已发送随诊邀请给该患者".equals(last(chat)), 5000));
        JsonObject sent = lastOnServer("consult_messages");
        // The invitation is stored as a type 3 consult message for chat 6001.
        assertEquals("3", sent.get("type").getAsString());
        assertEquals("6001", sent.get("chat_id").getAsString());
    }

    @Test
    public void openingAChatClearsItsUnreadCountsAndLeavingItClearsTheOpenChat() {
        Context c = RuntimeEnvironment.getApplication();
        // The seeded data starts chat 5001 with one unread message.
        assertEquals(1, Chats.storedUnread("MY_PATIENT", "UNREAD_NUM", "5001"));
        PreferenceUtilsUserInfo.putString(c, "sz_home_red", "1");
        ChatTabActivity chat = Chats.fromPatientList(app, "5001");
        assertEquals("5001", GlobalConstant.INTO_CHAT_ID);
        assertEquals(0, Chats.storedUnread("MY_PATIENT", "UNREAD_NUM", "5001"));
        // The default "x" tells a missing key apart from one cleared to "".
        assertEquals("", PreferenceUtilsUserInfo.getString(c, "sz_home_red", "x"));
        chat.finish();
        app.back();
        // Leaving the chat clears the open-chat id.
        assertEquals("", GlobalConstant.INTO_CHAT_ID);

        // Gives both consult sessions two unread messages each.
        for (String id : new String[]{"6001", "6002"}) {
            ChatAdviseList session = new ChatAdviseList();
            session.setChat_id(id);
            session.setUnread(2);
            ChatUtil.insertZXDB(c, session);
        }
        PreferenceUtilsUserInfo.putString(c, "zx_home_red", "1");
        ChatTabActivity consult = Chats.fromConsults(app, "6001", "2002", "刘芳", 3);
        assertEquals(0, Chats.storedUnread("CHAT_ADVISE_LIST", "UNREAD", "6001"));
        assertEquals("", PreferenceUtilsUserInfo.getString(c, "zx_home_red", "x"));
        consult.finish();
        app.back();
        Chats.fromConsults(app, "6002", "2003", "陈军", 4); // a pooled question is not yet the doctor's
        // The pooled chat keeps its unread count of 2, even though it is the open chat.
        assertEquals(2, Chats.storedUnread("CHAT_ADVISE_LIST", "UNREAD", "6002"));
        assertEquals("6002", GlobalConstant.INTO_CHAT_ID);
    }
}
