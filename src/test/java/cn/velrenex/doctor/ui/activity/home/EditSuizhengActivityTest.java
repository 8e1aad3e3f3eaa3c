/*
 * Edits one visit of a patient's follow-up plan and checks the record the server keeps, the
 * uploaded picture, and that the phone's reminder alarms move with the visit's date. The first
 * test reaches the edit screen the way a doctor does: through the follow-up list, the conversation
 * and its follow-up tab. It then fills the name, date and result, attaches an album picture
 * through a faked activity result and saves. The second test opens the edit screen directly and
 * runs the video choice through PhotoPickerActivity, forwarding the picker's result back by hand.
 * Both tests use a fresh server and log in first.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.Community;
import cn.velrenex.doctor.util.SuiFangTiXingUtil;
import cn.velrenex.doctor.widget.imageview.PicVideoCellImageView;
import me.iwf.photopicker.PhotoPickerActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A visit of the plan edited from the conversation's follow-up tab; its reminders move with it. */
@RunWith(RobolectricTestRunner.class)
public class EditSuizhengActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        server = AppDriver.server();
        Chats.logIn(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void visitIsEditedWithPictureAndItsRemindersMove() {
        // 张伟's plan (notice one day ahead) has reminders on this phone
        new SuiFangTiXingUtil(app.top()).upDataNaoZhong("2001");
        // Calendar.MARCH is used because Calendar months count from zero.
        Calendar march15 = new Calendar.Builder().setDate(2030, Calendar.MARCH, 15).build();
        // Scheduling happens asynchronously, so the test waits until all four alarms exist.
        assertTrue(app.await(() -> FollowUps.alarmTimes().size() == 4, 5000));
        // The alarm for the first visit's original date is present now, so its absence at the end
        // proves it moved.
        assertTrue(FollowUps.alarmTimes().contains(FollowUps.tenOClock(march15, 1)));

        SuiFangNewAcitivity list = SuiFangNewAcitivityTest.open(app);
        SuiFangNewAcitivityTest.tapRow(app, list, 1, "张伟");
        ChatTabActivity chat = (ChatTabActivity) app.follow();
        ((ViewPager) chat.findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(app.await(() -> app.describe().contains("测量血压"), 5000));
        Community.tap(app, R.id.while_kuang); // the first visit: 测量血压 on 2030-03-15
        EditSuizhengActivity edit = (EditSuizhengActivity) app.follow();
        assertTrue(app.await(() -> "测量血压".contentEquals(((TextView) edit.findViewById(R.id.select_item_name)).getText()), 5000));

        ((EditText) edit.findViewById(R.id.select_item_name)).setText("测量血压和心率");
        // This opens the date picker that pickDate then drives to a day 12 days from now.
        edit.findViewById(R.id.select_which_item).performClick();
        Calendar day = FollowUps.inDays(12);
        FollowUps.pickDate(app, day);
        ((EditText) edit.findViewById(R.id.result_info_content_text)).setText("血压控制良好");
        edit.findViewById(R.id.addpci_btn).performClick();
        app.idle(50);
        // Chooses the album row of the attachment dialog, which starts the picture request that is
        // answered below.
        FollowUps.row(app, ((android.app.AlertDialog) app.dialog()).getListView(), "相册");
        File picture = Community.picture("bp.png");
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        while (pick.requestCode < 0) pick = shadowOf(edit).getNextStartedActivityForResult(); // the screen's own start
        // The result mimics the photo picker, with the chosen path under SELECTED_PHOTOS.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(picture.getAbsolutePath()))));

        // Saving uploads the picture and writes the visit, then reports success in a toast.
        edit.findViewById(R.id.right_btn2).performClick();
        assertTrue(FollowUps.toasted(app, "成功"));
        // The plan holds its records in order, and the edited visit is the first one.
        JsonObject visit = server.records("visit_plans").get(0);
        // The date is built without zero padding and with the month plus one; for example, 5
        // January 2030 gives "2030-1-5".
        String date = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
        // Joining the three fields into one string makes a failure show all of them at once.
        assertEquals("测量血压和心率 " + date + " 血压控制良好", visit.get("name").getAsString() + " "
                + visit.get("rec_date").getAsString() + " " + visit.get("content").getAsString());
        JsonObject file = visit.get("file").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("img", file.get("type").getAsString());
        // The file's url points into the stub server's files, so the picture was uploaded before
        // the visit was saved.
        assertTrue(file.get("url").getAsString().startsWith(server.url() + "/files/"));

        // Four alarms remain: the new date's alarm appears and the old one is gone, so the
        // reminder was moved, not added.
        assertTrue(app.await(() -> FollowUps.alarmTimes().contains(FollowUps.tenOClock(day, 1)), 5000));
        assertEquals(4, FollowUps.alarmTimes().size());
        assertTrue(!FollowUps.alarmTimes().contains(FollowUps.tenOClock(march15, 1)));

        app.back(); // the follow-up tab shows the visit as saved
        assertTrue(app.await(() -> app.describe().contains("测量血压和心率"), 5000));
    }

    @Test
    public void theVideoChoiceOffersVideosAndAddsOne() throws Exception {
        // No extras are passed, so this screen starts with an empty visit.
        EditSuizhengActivity edit = (EditSuizhengActivity) app.open(new Intent(RuntimeEnvironment.getApplication(), EditSuizhengActivity.class));
        edit.findViewById(R.id.addpci_btn).performClick();
        app.idle(50);
        FollowUps.row(app, ((android.app.AlertDialog) app.dialog()).getListView(), "视频");
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        while (pick.requestCode < 0) pick = shadowOf(edit).getNextStartedActivityForResult(); // the screen's own start
        // The picker is built from the captured intent so that its own gallery request can be
        // inspected.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The video row makes the picker ask the gallery only for video.
        assertEquals("video/*", gallery.getType());
        File clip = new File(Environment.getExternalStorageDirectory(), "walk.mp4");
        // A small file is written so that the returned Uri names a file that exists.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // The picker's result code and data are passed back to the edit screen, completing the
        // chain of two results.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        app.idle(10);
        ViewGroup grid = (ViewGroup) edit.findViewById(R.id.image_grid);
        // The first cell of the grid must be a picture-or-video cell, which shows the clip was
        // added.
        assertTrue(grid.getChildCount() > 0 && grid.getChildAt(0) instanceof PicVideoCellImageView);
    }
}
