/*
 * Opens the group editor from the all-patients list and tests adding, renaming and deleting
 * groups, plus the names the screen refuses. Changes are checked on screen and in the stub
 * server's groups records for the logged-in doctor. A rename is also checked in the local database
 * row of a patient in that group. Setup ends by resetting toasts so each test reads only its own
 * toasts, and the tests reset again between steps for the same reason.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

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
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The doctor's patient groups (分组 on 全部患者): add, rename, delete; names the app refuses. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    private Activity edit;

    @Before
    public void openGroups() {
        server = AppDriver.server();
        PatientSteps.logIn(app);
        PatientSteps.myPatients(app, "张伟");
        app.click("全部");
        app.follow();
        app.await(() -> app.dialog() == null, 5000); // the list is loading
        app.front().findViewById(R.id.right_btn).performClick();
        edit = app.follow();
        assertTrue(app.describe(), edit instanceof GroupEditActivity);
        assertTrue(app.await(() -> PatientSteps.shows(edit, "冠心病"), 5000));
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        PatientSteps.closeAll(app, server);
    }

    /**
     * Collects the names of groups on the server whose doct_id is 1001. A record without doct_id
     * is compared as an empty string, so it is left out.
     */
    private List<String> serverGroups() {
        List<String> names = new ArrayList<>();
        for (JsonObject g : server.records("groups")) if ("1001".equals(g.has("doct_id") ? g.get("doct_id").getAsString() : "")) names.add(g.get("group_name").getAsString());
        return names;
    }

    /**
     * Counts recorded requests whose path holds /group/. Iterating a copy keeps the loop steady if
     * a request is recorded meanwhile.
     */
    private int groupRequests() {
        int n = 0;
        for (String r : new ArrayList<>(server.requests())) if (r.contains("/group/")) n++;
        return n;
    }

    /**
     * Finds a visible row by the text of its name field, which is an EditText, so a row being
     * edited is matched by its current text.
     */
    private View row(String name) {
        AbsListView list = (AbsListView) edit.findViewById(R.id.lv_display);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((EditText) row.findViewById(R.id.group_name)).getText())) return row;
        }
        throw new AssertionError("no group " + name + "\n" + app.describe());
    }

    private void addInDialog(String name) {
        // Adds through the top bar's second right button, whose dialog field is typed into by id
        // and then confirmed.
        edit.findViewById(R.id.right_btn2).performClick();
        app.type(R.id.edit_text, name);
        app.click("确定");
    }

    private void rename(String from, String to) {
        // The same button toggles between editing and saving, so it is clicked before and after
        // the new text is set.
        View button = row(from).findViewById(R.id.btn_edit);
        button.performClick(); // 修改: the name becomes editable
        ((EditText) row(from).findViewById(R.id.group_name)).setText(to);
        button.performClick(); // 保存
    }

    @Test
    public void groupsAreAddedRenamedAndDeleted() {
        addInDialog("糖尿病");
        assertEquals("添加成功", app.toast());
        assertTrue(app.await(() -> PatientSteps.shows(edit, "糖尿病"), 5000));
        assertTrue(serverGroups().contains("糖尿病"));

        ShadowToast.reset();
        rename("冠心病", "冠脉病");
        assertEquals("修改成功", app.toast());
        assertTrue(serverGroups().contains("冠脉病"));
        assertEquals("冠脉病", PatientSteps.stored("5002").get(0).getGroup_name()); // 刘芳's group, in the database

        ShadowToast.reset();
        View gone = row("糖尿病");
        AbsListView list = (AbsListView) edit.findViewById(R.id.lv_display);
        // Deleting starts with a long press, called on the list's own listener with the row's
        // position, followed by the confirm dialog's positive button.
        int position = list.getPositionForView(gone);
        list.getOnItemLongClickListener().onItemLongClick(list, gone, position, position);
        ((AlertDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("删除成功", app.toast());
        assertFalse(serverGroups().contains("糖尿病"));
        assertFalse(PatientSteps.shows(edit, "糖尿病"));
    }

    @Test
    public void aRowTappedTwiceSavesItsNewName() {
        AbsListView list = (AbsListView) edit.findViewById(R.id.lv_display);
        View row = row("冠心病");
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position); // 修改
        ((EditText) row.findViewById(R.id.group_name)).setText("冠脉病");
        list.performItemClick(row, position, position); // 保存
        assertEquals("修改成功", app.toast());
        assertTrue(serverGroups().contains("冠脉病"));
    }

    @Test
    public void emptyAndTooLongNamesAreRefused() {
        // The request count before the refused inputs; it must be unchanged at the end, which
        // shows every refusal happens on the phone.
        int requests = groupRequests();
        addInDialog("  ");
        assertEquals("请输入组名", app.toast());
        app.dialog().dismiss();

        ShadowToast.reset();
        rename("冠心病", "");
        assertEquals("组名不能为空", app.toast());

        ShadowToast.reset();
        rename("高血压", "高血压三级控制组");
        // The new name has eight characters, more than the six allowed.
        assertEquals("组名应在1到6个字之间，请重新编辑", app.toast());
        row("高血压三级控"); // cut to six characters for editing again
        assertEquals(requests, groupRequests()); // none of these went to the server
        // The server still holds its two groups, and the one whose rename was refused keeps its
        // old name.
        assertEquals(2, serverGroups().size());
        assertTrue(serverGroups().contains("高血压"));
    }
}
