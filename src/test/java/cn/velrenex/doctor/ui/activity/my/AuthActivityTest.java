/*
 * Logs in as unverified doctor 13800000002 and submits the verification form. Job title, hospital,
 * department, specialty and a licence photo are filled through their own pickers and screens. The
 * photo comes back as a gallery result for a generated PNG and is uploaded before it is confirmed.
 * A complete submission must store the fields on the server, set isVaild to 2 and send the
 * workbench to the review notice. An incomplete form must be refused locally.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.other.LoginActivity;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** An unverified doctor submits the verification after logging in. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppDriver app = new AppDriver();
    private StubServer server;
    /**
     * The verification screen that opens after login; shown reads the chosen values back from it.
     */
    private Activity auth;

    @Before
    public void logInUnverified() {
        server = AppDriver.server();
        AppDriver.rearmClicks();
        app.open(new Intent(context, LoginActivity.class));
        app.front().findViewById(R.id.iv_btn).performClick();
        app.type(R.id.login_editText_userName, "13800000002");
        app.type(R.id.login_editText_userpwd, "doctor456");
        app.click("登录");
        app.toast();
        auth = app.follow();
        assertTrue(auth instanceof AuthActivity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the row of the list on the top screen that shows the text, once the list shows it. */
    private void pick(String text) {
        ListView list = (ListView) app.top().findViewById(R.id.lv_province_choose);
        // The loop polls by wall-clock time for up to 5000 ms, because the province, hospital and
        // department lists fill asynchronously.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                // A fresh view is built from the adapter for every position, so rows not laid out
                // on screen can still be matched and clicked.
                View row = list.getAdapter().getView(i, null, list);
                if (shows(row, text)) {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                    app.idle(10);
                    return;
                }
            }
            // An await whose condition is always false serves as a 100 ms pause that lets the app
            // run before the next poll.
            app.await(() -> false, 100);
        }
        fail("no row \"" + text + "\"\n" + app.describe());
    }

    private static boolean shows(View v, String text) {
        // Matches exact text anywhere in the row's view tree.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private String shown(int id) {
        return ((TextView) auth.findViewById(id)).getText().toString();
    }

    private Uri licencePhoto() throws Exception {
        File file = new File(context.getCacheDir(), "licence.png");
        // A small solid 40×30 image is enough for the upload; the content of the file does not
        // matter.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2dcbcc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void submissionIsStoredAndTheAccountIsUnderReview() throws Exception {
        app.type(R.id.auth_edt_name, "李静");
        app.click("女");
        app.click("职称");
        // Item index 2 in the job-title dialog is 主治医师.
        shadowOf((AlertDialog) app.dialog()).clickOnItem(2);
        assertEquals("主治医师", shown(R.id.auth_info));

        app.click("医院");
        assertTrue(app.follow() instanceof ProvinceChooseActivity);
        pick("示例省");
        assertTrue(app.follow() instanceof HospitalChooseActivity);
        pick("示例市第一人民医院");
        app.back();
        // Two backs leave the hospital and province pickers and return to the form.
        app.back();
        assertEquals("示例市第一人民医院", shown(R.id.auth_hospital));

        app.click("科室");
        assertTrue(app.follow() instanceof KeshiChooseActivity);
        pick("产科");
        app.back();
        app.click("专长");
        assertTrue(app.follow() instanceof StrongPointActivity);
        app.type(R.id.strong_text, "高危妊娠");
        app.click("保存");
        app.back();
        assertEquals("高危妊娠", shown(R.id.auth_edt_major));

        // the licence photo comes from the gallery (another app), is uploaded and confirmed on its own screen
        app.click("行医执照");
        app.click("相册");
        // The gallery is another app, so the pick intent is captured, and its result is delivered
        // straight to the verification screen with the photo's file URI.
        ShadowActivity.IntentForResult gallery = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(auth).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(licencePhoto()));
        assertTrue(app.await(() -> app.follow() instanceof PhotoPermitActivity, 5000));
        // The URL of the newest uploaded file must later appear as the submitted permit_image.
        String uploaded = server.records("files").get(server.records("files").size() - 1).get("url").getAsString();
        app.click("保存");
        app.back();
        assertEquals("已上传", shown(R.id.doc_permit));

        app.click("提交");
        assertTrue(app.await(() -> app.describe().contains("您的认证已提交，请等待验证！"), 5000));
        // The submission is the second identifications record, at index 1.
        JsonObject sent = server.records("identifications").get(1);
        assertEquals("1002", sent.get("id").getAsString());
        assertEquals("李静", sent.get("name").getAsString());
        assertEquals("主治医师", sent.get("job_title").getAsString());
        assertEquals("21", sent.get("hospital_id").getAsString());
        assertEquals("产科", sent.get("depart").getAsString());
        // The specialty is sent with a trailing | after the entered text.
        assertEquals("高危妊娠|", sent.get("bref").getAsString());
        assertEquals(uploaded, sent.get("permit_image").getAsString());
        assertEquals(2, PreferenceUtilsUserInfo.getInt(context, "isVaild", -1));

        app.click("确定");
        assertTrue(app.await(() -> app.follow() instanceof MainActivity, 5000));
        assertTrue(app.await(() -> app.describe().contains("我的患者"), 5000));
        app.click("我的患者"); // under review: the workbench sends the doctor to the review notice
        assertTrue(app.follow() instanceof CheckingActivity);
        assertEquals(2, PreferenceUtilsUserInfo.getInt(context, "isVaild", -1)); // the stand-in says so too
    }

    @Test
    public void incompleteFormIsRefusedWithoutAsking() {
        // The request count is recorded first, so the final check shows that no request was made.
        int asked = server.requests().size();
        app.type(R.id.auth_edt_name, "李静");
        ShadowToast.reset();
        app.click("提交");
        assertEquals("请输入完整的信息", ShadowToast.getTextOfLatestToast());
        // The 300 ms idle gives any late request time to arrive before the count is compared.
        app.idle(300);
        assertEquals(asked, server.requests().size());
    }
}
