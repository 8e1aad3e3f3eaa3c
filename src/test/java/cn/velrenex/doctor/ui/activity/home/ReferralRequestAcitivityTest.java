/*
 * Walks a referral request to 赵磊 from the doctor list: a slot on a week grid, a service type, a
 * patient picked from the doctor's own patients or typed in, phone numbers, a message and a
 * picture, and then submit. The helpers act on the request screen directly: slot taps a grid cell
 * by row and column, type toggles a service in the list, and refusalOnSave submits and returns the
 * toast. The second test shows that the checks run in a fixed order, one toast per missing field,
 * before any save request is made.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Request a referral to a doctor found in the list. */
@RunWith(RobolectricTestRunner.class)
public class ReferralRequestAcitivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    private Activity request;
    /**
     * with(MONDAY) moves to the Monday of the current Monday-to-Sunday week, even from a Sunday
     * six days later, and plusWeeks(1) makes it next week's Monday, so the tapped slots are always
     * in the future.
     */
    private final java.time.LocalDate next = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).plusWeeks(1); // 赵磊: Mon am, Tue pm, Wed, Fri am

    @Before
    public void setUp() {
        server = AppDriver.server();
        ReferralSteps.logIn(app);
        Activity list = ReferralSteps.open(app, "转诊平台");
        // Waits for more than one doctor so the row of 赵磊 can be tapped.
        app.await(() -> ReferralListAcitivityTest.doctors(list, R.id.lv_referral).size() > 1, 5000);
        ReferralSteps.tapRow(app, "赵磊");
        request = app.follow();
        assertTrue(request instanceof ReferralRequestAcitivity);
        app.await(() -> app.describe().contains("心力衰竭"), 5000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps a cell of the week grid that starts on the given Monday (row 1-3 = 上午/下午/晚上, column 1-7 = 一…日). */
    private void slot(String monday, int row, int column) {
        GridView grid = ReferralSteps.week(request, monday);
        // Each grid row takes eight positions, and row 0 and column 0 are never tapped by this
        // helper, so row 1 column 5 is position 1 * 8 + 5 = 13.
        int position = row * 8 + column;
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private void type(String service) {
        ListView types = request.findViewById(R.id.lv_type);
        for (int i = 0; i < types.getCount(); i++) {
            // Every item equal to the service is clicked; a second call with the same service
            // takes the choice back.
            if (service.equals(types.getAdapter().getItem(i))) types.performItemClick(types.getChildAt(i), i, i);
        }
    }

    private String refusalOnSave() {
        ShadowToast.reset();
        app.click("提交转诊");
        // Returns the text of the latest toast after the submit tap, or null when none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    private static File picture() throws Exception {
        // A 40 by 30 PNG written into the app cache, handed to the screen as the gallery result.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "case.png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start draws: the picture is decoded for real
    public void requestIsSavedAndShownInMyReferrals() throws Exception {
        slot(next.toString(), 1, 5); // next week's 周五 上午
        type("心力衰竭");
        app.click("从我的患者中选择");
        // app.follow() is called on each poll until the screen on top is the patient list,
        // allowing ten seconds.
        app.await(() -> app.follow() instanceof AllPatientActivity, 10000);
        app.await(() -> app.describe().contains("全部患者(3)"), 5000);
        ReferralSteps.tapRow(app, "冠心病"); // opens the group
        ReferralSteps.tapRow(app, "刘芳");
        // Picking a patient returns straight to the request screen, which then shows the name.
        assertTrue(app.back() == request);
        assertTrue(app.describe().contains("刘芳"));
        app.type(R.id.et_you_phone, "13800000001");
        app.type(R.id.et_patient_phone, "13900000002");
        app.type(R.id.et_message, "支架术后心功能下降");
        request.findViewById(R.id.addpci_btn).performClick();
        app.click("相册");
        Intent gallery = shadowOf(request).getNextStartedActivityForResult().intent;
        shadowOf(request).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        ShadowToast.reset();
        app.click("提交转诊");
        assertEquals("预约成功", app.toast());
        // A successful save leads on to the referral overview.
        app.await(() -> app.follow() instanceof ReferralMyTabAcitivity, 10000);
        JsonObject saved = server.records("referrals").get(server.records("referrals").size() - 1);
        assertEquals("1003", saved.get("to_id").getAsString());
        assertEquals("1001", saved.get("from_id").getAsString());
        // Row 1 column 5 is Friday morning: four days after next week's Monday, with to_date_time
        // 0 for the morning row.
        assertEquals(next.plusDays(4).toString(), saved.get("to_date").getAsString());
        assertEquals("0", saved.get("to_date_time").getAsString());
        assertEquals("2002", saved.get("uid").getAsString());
        assertTrue(saved.get("imgs").getAsString().contains("/files/"));
        assertTrue(app.await(() -> app.describe().contains("刘芳") && app.describe().contains("待处理"), 5000));
    }

    @Test
    public void missingFieldsAreRefusedBeforeAnythingIsSent() {
        int before = server.requests().size();
        // A slot that is not offered ignores the tap, so the time is still missing.
        slot(next.toString(), 1, 2); // 周二上午 is not offered
        assertEquals("请选择患者到院时间", refusalOnSave());
        slot(next.toString(), 2, 2); // 周二下午
        assertEquals("请选择转诊类型", refusalOnSave());
        type("心律失常");
        type("心律失常"); // a second tap takes the choice back
        assertEquals("请选择转诊类型", refusalOnSave());
        type("心律失常");
        assertEquals("请填写患者姓名", refusalOnSave());
        // A name of only spaces is refused like an empty one.
        app.type(R.id.et_user_name, "  ");
        assertEquals("请填写患者姓名", refusalOnSave());
        app.type(R.id.et_user_name, "孙伟");
        assertEquals("请填写您的联系电话", refusalOnSave());
        app.type(R.id.et_you_phone, "13800000001");
        assertEquals("请填写患者联系电话", refusalOnSave());
        app.idle(300);
        // None of the requests made while refusing was a save.
        for (String r : server.requests().subList(before, server.requests().size())) assertFalse(r, r.contains("zhuanzhen/save"));

        // The name was typed, so no patient had to be picked for the save to succeed.
        app.type(R.id.et_patient_phone, "13900000009"); // now complete: a typed name needs no picked patient
        ShadowToast.reset();
        app.click("提交转诊");
        assertEquals("预约成功", app.toast());
        assertEquals("孙伟", server.records("referrals").get(server.records("referrals").size() - 1).get("user_name").getAsString());
    }
}
