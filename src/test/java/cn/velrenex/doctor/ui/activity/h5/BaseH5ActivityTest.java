/*
 * Robolectric tests drive the logged-in app through AppDriver against the StubServer returned by
 * AppDriver.server(). They tap workbench tiles and check the URL and content that BaseH5Activity
 * loads. The video test calls the page's JavaScript bridge directly to show a video's collect
 * star, then toggles it and checks both the star drawable and the server's collects records. The
 * help-circle test triggers the bridge's image picker, feeds back a picked file, and waits for the
 * upload URL to reach the page. setUp logs in and keeps the stored token, and tearDown stops the
 * server.
 */
package cn.velrenex.doctor.ui.activity.h5;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.Community;
import cn.velrenex.doctor.ui.activity.my.MineEnshrineActivity;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medical videos and the help circle: the workbench tiles open the doctor's own pages in BaseH5Activity. */
@RunWith(RobolectricTestRunner.class)
public class BaseH5ActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;
    private String token;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app.logIn();
        // The token is read after logIn, so it is the value the login stored; both page URLs must
        // carry it as accessToken.
        token = PreferenceUtilsUserInfo.getString(RuntimeEnvironment.getApplication(), "access_token", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the drawable resource the star's background was created from, or 0 when there is no
     * background, so it can be compared with the normal and selected icons.
     */
    private int star(BaseH5Activity a) {
        View v = a.findViewById(R.id.right_btn_shouc);
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * True when any collects record on the server has this obj_id for user_id 1001.
     */
    private boolean collected(String video) {
        for (JsonObject r : server.records("collects")) {
            if (r.has("obj_id") && video.equals(r.get("obj_id").getAsString()) && "1001".equals(r.get("user_id").getAsString())) return true;
        }
        return false;
    }

    @Test
    public void videoPageIsTheDoctorsAndAVideoIsCollectedThenUncollected() {
        app.click("医学视频");
        BaseH5Activity web = (BaseH5Activity) app.follow();
        String url = app.loadedUrl(R.id.pwv_WebView);
        assertEquals("https://video.appvendor.example/video/index?accessToken=" + token, url);
        String page = AppDriver.page(url);
        assertTrue(page, page.contains("王明") && page.contains("经皮冠状动脉介入治疗手术演示"));

        // a video page tells the app which video shows, as its script does through the bridge
        JsonObject v = server.records("videos").get(0);
        BaseH5Activity.JavascriptInterface bridge = (BaseH5Activity.JavascriptInterface)
                shadowOf((WebView) web.findViewById(R.id.pwv_WebView)).getJavascriptInterface("JavascriptInterface");
        bridge.showCollection(v.get("id").getAsString(), v.get("title").getAsString(), v.get("content").getAsString(),
                v.get("img").getAsString(), v.get("url").getAsString(), "6");
        // Before any click the star shows the normal icon, and the share button becomes visible.
        assertTrue(app.await(() -> star(web) == R.drawable.save_artical_icon_normal, 5000));
        assertTrue(app.describe().contains("经皮冠状动脉介入治疗手术演示"));
        assertEquals(View.VISIBLE, web.findViewById(R.id.right_btn_share).getVisibility());

        // The first click selects the star, and the collections screen's video tab then lists this
        // video along with another one.
        web.findViewById(R.id.right_btn_shouc).performClick();
        assertTrue(app.await(() -> star(web) == R.drawable.save_artical_icon_select, 5000));
        MineEnshrineActivity mine = (MineEnshrineActivity) app.open(new Intent(RuntimeEnvironment.getApplication(), MineEnshrineActivity.class));
        ((ViewPager) mine.findViewById(R.id.mine_enshrine_viewpager)).setCurrentItem(2); // 我的收藏 → 视频
        app.see("经皮冠状动脉介入治疗手术演示");
        app.see("桡动脉入路PCI全程演示");
        mine.finish();
        app.back();
        // This checks that the server stored a collect for "v1" after the first click.
        assertTrue(collected("v1"));
        web.findViewById(R.id.right_btn_shouc).performClick();
        assertTrue(app.await(() -> star(web) == R.drawable.save_artical_icon_normal, 5000));
        // The second click returns the star to normal and removes the server record.
        assertFalse(collected("v1"));
    }

    @Test
    public void helpCircleOpensTheDoctorsPageWithTheToken() {
        app.click("求助圈");
        app.follow();
        String url = app.loadedUrl(R.id.pwv_WebView);
        assertEquals("https://doctor.appvendor.example/doctor_help?accessToken=" + token, url);
        String page = AppDriver.page(url);
        assertTrue(page, page.contains("王明") && page.contains("疑难病例求助：反复晕厥待查"));
        assertTrue(app.describe().contains("求助圈"));

        // the page asks for a picture through the bridge; the picked one is uploaded and handed to the page
        BaseH5Activity web = (BaseH5Activity) app.top();
        WebView view = (WebView) web.findViewById(R.id.pwv_WebView);
        ((BaseH5Activity.JavascriptInterface) shadowOf(view).getJavascriptInterface("JavascriptInterface")).pickImage();
        // pickImage starts the picker for result; the test answers with one image path under
        // SELECTED_PHOTOS, as the picker would.
        app.idle(10);
        Intent picker = shadowOf(web).getNextStartedActivityForResult().intent;
        shadowOf(web).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Arrays.asList(Community.picture("syncope-ecg.png").getAbsolutePath()))));
        // Passes once the page is called with pickImageCallBack and a URL under the stub server's
        // /files/ path, which shows the picked file was uploaded.
        assertTrue(app.await(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith("javascript:pickImageCallBack('" + server.url() + "/files/"), 5000));
    }
}
