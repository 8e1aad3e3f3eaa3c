/*
 * Drives the profile editor from end to end through AppDriver against a StubServer. setUp opens
 * the 个人 page with MeSteps and taps 编辑, so each test starts on UpdateMyInfoActivity. The first
 * test changes the avatar, specialty, hospital, nickname, email and address, checks the doctors
 * record the server holds, and then reopens the editor to see the values again. The second test
 * makes the avatar upload fail in two ways and checks that the screen stays open with its dialog
 * gone.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.fragment.my.MeSteps;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit the profile (avatar, specialty, hospital, email, address), saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class UpdateMyInfoActivityTest {

    /**
     * JUnit builds a new instance for each test, so every test gets a fresh driver, and no screen
     * state carries over from another test.
     */
    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        MeSteps.me(app);
        app.click("编辑");
        // Asserting the editor is in front here makes a failed navigation fail in setup, not
        // partway through a test.
        assertTrue(app.follow() instanceof UpdateMyInfoActivity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the shown text of a view in the front screen. An id that is missing there gives null
     * and so a NullPointerException, and a view that is not a TextView fails the cast.
     */
    private String text(int id) {
        return ((TextView) app.front().findViewById(id)).getText().toString();
    }

    @Test
    public void editedProfileIsSavedAndShownAgain() {
        // Before any edit, the form already shows the email and hospital loaded for this doctor.
        assertEquals("wang@example.com", text(R.id.email_edit));
        assertEquals("示例市第一人民医院", text(R.id.ed_hospital));

        // The editor is kept here because the crop result must be delivered to it with
        // receiveResult after the gallery step.
        Activity edit = app.top(); // avatar: gallery, then the crop screen
        app.front().findViewById(R.id.upd_myhead).performClick();
        MeSteps.pickPicture(app);
        // The crop screen is never run. Its intent is only read, and a 150×150 bitmap goes back as
        // the "data" extra in its place.
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        app.click("专长");
        assertTrue(app.follow() instanceof StrongPointActivity);
        MeSteps.row(app, R.id.point_grid, "宫腔镜");
        app.type(R.id.strong_text, "生殖内分泌");
        app.click("保存");
        app.back();
        // The joined specialties must match exactly, including their order and the commas.
        assertEquals("生殖内分泌,心血管内科,宫腔镜", text(R.id.ed_info));

        app.click("点击");
        assertTrue(app.follow() instanceof ProvinceChooseActivity);
        // Picking a province opens the hospital list, which uses the same ListView id,
        // lv_province_choose.
        assertTrue(MeSteps.row(app, R.id.lv_province_choose, "北京") instanceof HospitalChooseActivity);
        MeSteps.row(app, R.id.lv_province_choose, "北京示例医院");
        app.back();
        app.back();
        assertEquals("北京示例医院", text(R.id.ed_hospital));

        app.type(R.id.ed_nickname, "王明明");
        app.type(R.id.email_edit, "wm@example.com");
        app.type(R.id.youji_edit, "示例市解放路8号");
        app.click("保存");
        assertEquals("修改成功", app.toast());
        // The first doctors record is the profile edited here. mail and addr are the server's
        // field names for the email and address.
        JsonObject me = server.records("doctors").get(0);
        // The avatar was uploaded as a file, so the stored address points under the server's
        // /files/.
        assertTrue(me.get("avatar").getAsString().startsWith(server.url() + "/files/"));
        assertEquals("wm@example.com", me.get("mail").getAsString());
        assertEquals("示例市解放路8号", me.get("addr").getAsString());
        assertEquals("北京示例医院", me.get("hospital").getAsString());
        assertEquals("31", me.get("hospital_id").getAsString());
        assertTrue(me.get("info").getAsString().contains("宫腔镜"));
        assertEquals("王明明", me.get("nickname").getAsString());
        // Polls for up to 3000 ms until no live thread has a stack frame in upLoadNewInformation.
        // Arrays.toString on the frames includes method names.
        assertTrue(app.await(() -> Thread.getAllStackTraces().values().stream() // the uploading thread is let go
                .noneMatch(t -> java.util.Arrays.toString(t).contains("upLoadNewInformation")), 3000));

        // After a successful save the editor finishes itself, which leaves MainActivity on top.
        assertTrue(app.await(() -> app.top() instanceof MainActivity, 3000)); // the screen closes
        app.back();
        // Waits up to 5000 ms for the page header to show the new hospital, which shows that the
        // page loaded the profile again.
        assertTrue(app.await(() -> text(R.id.cert_title).equals("北京示例医院"), 5000));
        app.click("编辑");
        app.follow();
        assertEquals("wm@example.com", text(R.id.email_edit));
        assertEquals("生殖内分泌,心血管内科,宫腔镜", text(R.id.ed_info));
    }

    @Test
    public void aFailedAvatarUploadClosesTheProgressAndSaysSo() {
        // Waits until the avatar image has loaded, so that 保存 has a picture to upload.
        assertTrue(app.await(() -> ((ImageView) app.front().findViewById(R.id.upd_myhead)).getDrawable() != null, 5000));
        String address = System.getProperty("doctor.server");
        System.setProperty("doctor.server", "http://127.0.0.1:1"); // nothing answers there
        // Clearing earlier toasts means the toast checked can only come from this save.
        ShadowToast.reset();
        try {
            app.click("保存");
            assertEquals("上传失败!", app.toast());
        } finally {
            // The finally block restores the server address even when the assertion fails. It
            // assumes the property was set, since setProperty throws on a null value.
            System.setProperty("doctor.server", address);
        }
        // The progress dialog must be dismissed on failure, not left on screen.
        assertTrue(app.await(() -> app.dialog() == null, 3000));
        assertTrue(app.top() instanceof UpdateMyInfoActivity);

        server.route("UP api/new/img/upload_doct", "path=one:nothing?missing=服务器繁忙"); // refused in a 200 answer
        ShadowToast.reset();
        app.click("保存");
        assertEquals("上传失败!", app.toast());
        assertTrue(app.await(() -> app.dialog() == null, 3000));
        assertTrue(app.top() instanceof UpdateMyInfoActivity);
    }
}
