/*
 * Opens a patient's basic-info list from the case page of that patient's chat, and tests editing,
 * adding and deleting its fields. Every edit screen ends by finishing itself. backShowing waits
 * for that, checks that going back lands on the same list, and waits for the list to show the new
 * text. So each step starts from the reloaded list. Stored fields are read back by title from the
 * stub server's patient_infos records.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.Community;
import cn.velrenex.doctor.util.cordova.CasePage;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A patient's basic info (患者基本资料), opened from the conversation's 病历 tab: fields edited, added, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp") // a tall phone: every field shows without scrolling
public class HuanZheMessageTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    private HuanZheMessage info;

    @Before
    public void openBasicInfo() {
        AppDriver.rearmClicks();
        server = AppDriver.server();
        Chats.logIn(app);
        // Shows the case page of the chat opened from the patient list for patient 5001.
        CasePage.show(app, Chats.fromPatientList(app, "5001"));
        Community.tap(app, R.id.button_patient); // the patient's name on the case page
        info = (HuanZheMessage) app.follow();
        assertTrue(app.describe(), app.await(() -> app.describe().contains("高血压2级"), 5000));
    }

    @After
    public void tearDown() {
        Chats.closeAll(app);
        server.stop();
    }

    /**
     * Returns the first record with that title, or null when no record has it; the delete test
     * relies on the null.
     */
    private JsonObject field(String title) {
        for (JsonObject r : server.records("patient_infos")) if (title.equals(r.get("title").getAsString())) return r;
        return null;
    }

    /** Back on the list once the screen has ended: it reloads and shows the text. */
    private void backShowing(Activity ended, String text) {
        // Waits until the screen is finishing before going back, so the list checked is the one
        // the screen returned to.
        assertTrue(app.await(ended::isFinishing, 5000));
        assertEquals(info, app.back());
        assertTrue(app.describe(), app.await(() -> app.describe().contains(text), 5000));
    }

    @Test
    public void textPictureGroupAndDateAreEdited() {
        Chats.tapRow(app, "诊断");
        Activity edit = app.follow();
        app.type(R.id.hz_msg_edit_text, "高血压2级，左心室肥厚");
        app.click("保存");
        backShowing(edit, "高血压2级，左心室肥厚");

        Chats.tapRow(app, "病情描述"); // a field after the fixed ones takes pictures
        edit = app.follow();
        Community.addPicture(app, edit, edit.findViewById(R.id.addpic_layout), Community.picture("ct.png"));
        app.click("保存");
        backShowing(edit, "头晕一周，血压控制不佳");
        JsonObject picture = field("病情描述").get("file").getAsJsonArray().get(0).getAsJsonObject();
        // A picture is stored as an entry in the field's file array, with type 1 and a value URL
        // under the server's files path.
        assertEquals("1", picture.get("type").getAsString());
        assertTrue(picture.get("value").getAsString().startsWith(server.url() + "/files/"));

        Chats.tapRow(app, "分组");
        Activity groups = app.follow();
        assertTrue(app.await(() -> app.describe().contains("冠心病"), 5000));
        Chats.tapRow(app, "冠心病");
        backShowing(groups, "冠心病");
        assertEquals("2", field("分组").get("group_id").getAsString());

        Chats.tapRow(app, "初诊时间");
        // The date row opens a date dialog at once rather than a screen. The picked day is stored
        // and shown as year-month-day without zero padding.
        FollowUps.pickDate(app, new Calendar.Builder().setDate(2023, Calendar.JULY, 20).build());
        assertTrue(app.await(() -> app.describe().contains("2023-7-20"), 5000));
        assertEquals("2023-7-20", field("初诊时间").get("content").getAsString());
    }

    @Test
    public void fieldsAreAddedFromTheChoicesAndByNameThenDeleted() {
        Chats.tapRow(app, "添加信息");
        Activity add = app.follow();
        assertTrue(app.await(() -> app.describe().contains("过敏史"), 5000));
        Chats.tapRow(app, "过敏史");
        Chats.tapRow(app, "自定义");
        app.type(R.id.edit_text, "吸烟史");
        // Confirming the custom name adds it together with the field chosen above, and the custom
        // one is saved with type other.
        app.click("确定"); // the field named by the doctor is added with the chosen one
        backShowing(add, "吸烟史");
        assertTrue(app.describe().contains("过敏史"));
        assertEquals("other", field("吸烟史").get("type").getAsString());

        Chats.tapRow(app, "吸烟史");
        Activity edit = app.follow();
        app.type(R.id.hz_msg_edit_text, "吸烟20年");
        app.click("保存");
        backShowing(edit, "吸烟20年");

        Chats.tapRow(app, "吸烟史");
        edit = app.follow();
        app.click("删除");
        backShowing(edit, "过敏史");
        assertFalse(app.describe().contains("吸烟史"));
        assertEquals(null, field("吸烟史"));
    }

    @Test
    public void fixedFieldsStayAndAnEmptyAdditionIsRefused() {
        Chats.tapRow(app, "姓名"); // name and age are not edited here
        // Tapping this row starts nothing, so following still returns the list itself.
        assertEquals(info, app.follow());
        Chats.tapRow(app, "住院号"); // the first fields take no pictures and cannot be deleted
        Activity edit = app.follow();
        assertEquals(View.GONE, edit.findViewById(R.id.msg_delete).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.addpic_layout).getVisibility());
        edit.finish();
        backShowing(edit, "ZY20230001");

        Chats.tapRow(app, "添加信息");
        Activity add = app.follow();
        assertTrue(app.await(() -> app.describe().contains("过敏史"), 5000));
        // Finishing with nothing chosen is refused with a toast, and so is a blank custom name;
        // either way the add screen stays open.
        app.click("完成");
        assertEquals("你还没有添加任何信息", ShadowToast.getTextOfLatestToast());
        Chats.tapRow(app, "自定义");
        app.type(R.id.edit_text, "  ");
        app.click("确定");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Seven records remain, so none of the refused steps added a field on the server.
        assertEquals(7, server.records("patient_infos").size());
    }
}
