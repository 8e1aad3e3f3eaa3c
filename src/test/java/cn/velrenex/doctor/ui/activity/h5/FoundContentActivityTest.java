/*
 * Opens news articles from the 资讯 tile as a logged-in doctor and checks collecting, sharing and
 * mailing an attachment against a fresh stub server. openArticle and openRow are static so other
 * tests can reach an article the same way; each waits for the three seeded rows and then for the
 * article's page. The star is read from the drawable behind its background. Toasts are read
 * through shownToast, because some use a custom layout. Outcomes come from the server's collects,
 * shares and mails records.
 */
package cn.velrenex.doctor.ui.activity.h5;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading an article from the news list: collect state, share, mailing its attachment. */
@RunWith(RobolectricTestRunner.class)
public class FoundContentActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the news list from its tile, then the row at that position (articles 11, 12, 13 in the seed). */
    static FoundContentActivity openArticle(AppDriver app, int position) {
        app.click("资讯");
        app.follow();
        return openRow(app, position);
    }

    /** Opens the row at that position of the news list in front. */
    static FoundContentActivity openRow(AppDriver app, int position) {
        ListView lv = (ListView) app.top().findViewById(R.id.lv_main);
        // Waits for all three rows before clicking, because the adapter fills after the list
        // opens.
        assertTrue(app.await(() -> lv.getAdapter().getCount() == 3, 5000));
        // The position also serves as the row id; no row view is passed.
        lv.performItemClick(null, position, position);
        FoundContentActivity article = (FoundContentActivity) app.follow();
        // The returned URL is not used; the call makes sure each caller starts with the article's
        // page loaded.
        app.loadedUrl(R.id.found_content);
        return article;
    }

    private boolean collected(String art) {
        // True when a collect record with this article id belongs to user 1001.
        for (com.google.gson.JsonObject r : server.records("collects")) {
            if (art.equals(r.get("id").getAsString()) && "1001".equals(r.get("user_id").getAsString())) return true;
        }
        return false;
    }

    /** The text of the latest toast, also of one with its own layout. */
    private static String shownToast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        // A toast without a custom view is read the plain way; otherwise its text sits in the
        // layout's toast_title.
        if (t.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return ((android.widget.TextView) t.getView().findViewById(R.id.toast_title)).getText().toString();
    }

    private int star(Activity a) {
        View v = a.findViewById(R.id.save_status);
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void collectShowsCollectedAfterReopeningThenUncollects() {
        // Position 1 is article 12, the one the collect checks use.
        FoundContentActivity a = openArticle(app, 1);
        assertTrue(app.await(() -> star(a) == R.drawable.save_artical_icon_normal, 5000));
        a.findViewById(R.id.save_status).performClick();
        assertTrue(app.await(() -> star(a) == R.drawable.save_artical_icon_select, 5000));
        assertTrue(collected("12"));

        // openRow then works on the list that is back in front, and the star must come back
        // selected on the new screen.
        a.finish(); // back to the list, and in again
        FoundContentActivity again = openRow(app, 1);
        assertTrue(app.await(() -> star(again) == R.drawable.save_artical_icon_select, 5000));
        again.findViewById(R.id.save_status).performClick();
        assertTrue(app.await(() -> star(again) == R.drawable.save_artical_icon_normal, 5000));
        assertFalse(collected("12"));
    }

    @Test
    public void shareHandsTitleAndLinkToTheShareSdkAndCountsTheShare() {
        openArticle(app, 1);
        app.click("分享");
        app.tap("微信好友");
        // The share SDK's pending action holds what the screen handed over. Completing it lets the
        // screen count the share, which the server stores with type art_share.
        ShareAction share = ShareAction.getPending();
        assertEquals("冠心病介入治疗新进展", share.getText());
        assertEquals("医生助手-文章分享", share.getTitle());
        // The target link is the article's file with showbar=1 and the doctor's id 1001 appended.
        assertEquals(server.url() + "/files/art-12.html?showbar=1&pid=1001", share.getTargetUrl());
        ShareAction.completePending(null);
        assertTrue(app.await(() -> server.records("shares").size() == 1, 5000));
        assertEquals("art_share", server.records("shares").get(0).get("share_type").getAsString());
    }

    @Test
    public void singleAttachmentIsMailedToTheAddressGivenWhichIsRemembered() {
        openArticle(app, 0);
        app.click("下载");
        // Confirming the empty box only toasts 请输入邮箱; nothing is sent until an address is typed.
        app.click("确定"); // nothing typed yet
        assertEquals("请输入邮箱", app.toast());
        app.type(R.id.edit_text, "wang@example.com");
        app.click("确定");
        // Read through shownToast and polled, since this toast arrives only after the mail request
        // returns.
        assertTrue(app.await(() -> "成功".equals(shownToast()), 5000)); // the server's answer
        assertEquals(1, server.records("mails").size());
        assertEquals("11", server.records("mails").get(0).get("art_id").getAsString());
        assertEquals("wang@example.com", server.records("mails").get(0).get("mail").getAsString());

        // Opening the download dialog again prefills the last address used.
        app.click("下载");
        assertEquals("wang@example.com", ((android.widget.EditText) app.front().findViewById(R.id.edit_text)).getText().toString());
    }

    @Test
    public void refusedCollectIsShownAndTheStateStays() {
        FoundContentActivity a = openArticle(app, 1);
        assertTrue(app.await(() -> star(a) == R.drawable.save_artical_icon_normal, 5000));
        // Changing the stored token means the app's token no longer matches, so the server refuses
        // the collect.
        server.records("doctors").get(0).addProperty("access_token", "expired"); // signed in elsewhere
        a.findViewById(R.id.save_status).performClick();
        assertTrue(app.await(() -> "登录已失效，请重新登录".equals(shownToast()), 5000));
        // After the refusal the star stays normal and no collect record exists.
        assertEquals(R.drawable.save_artical_icon_normal, star(a));
        assertFalse(collected("12"));
    }
}
