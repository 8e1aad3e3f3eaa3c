/*
 * Tests the learning page, StudyFragment, and its search screen against the StubServer. The first
 * test hosts the fragment in a logged-in app and checks a headline and the banner. It then opens a
 * headline, the 课件 tile and the search, and checks that each result tab shows only matching items.
 * The second test opens the search directly, adds a news record on the server and refreshes the
 * InformationFragment list so that the new item appears.
 */
package cn.velrenex.doctor.ui.fragment.study;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.Community;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
import cn.velrenex.doctor.ui.activity.study.StudyItemActivity;
import cn.velrenex.doctor.ui.activity.study.StudySearchActivity;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The learning page: headlines and banner, its tiles, and the search over news, videos, courseware, meetings. */
@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void headlinesTilesAndASearchOverEveryKind() {
        Community.touchMode();
        app.logIn();
        StudyFragment page = new StudyFragment();
        app.host(page);
        app.see("高血压患者家庭血压监测要点");
        // The banner's adapter is set once its data arrives, so the test waits up to 5000 ms for
        // it.
        assertTrue(app.await(() -> ((ViewPager) page.getView().findViewById(R.id.vp_banner)).getAdapter() != null, 5000)); // the banner
        android.widget.ListView headlines = (android.widget.ListView) page.getView().findViewById(R.id.lv_main);
        // Row 1 of the headline list opens the article whose art_id is "42".
        Community.tap(app, headlines, 1);
        assertTrue(app.follow() instanceof FoundContentActivity);
        assertEquals("42", app.top().getIntent().getStringExtra("art_id"));
        app.top().finish();
        app.back();

        app.click("课件");
        assertTrue(app.follow() instanceof StudyItemActivity);
        // 课件 opens StudyItemActivity with SHOW_TYPE 5. The default of 0 makes a missing extra
        // fail.
        assertEquals(5, app.top().getIntent().getIntExtra(StudyItemActivity.SHOW_TYPE, 0));
        app.top().finish();
        app.back();

        // 搜索 is tapped twice. The first tap opens the search screen from the page, and the second,
        // below, runs the query there.
        app.click("搜索");
        Activity search = app.follow();
        assertTrue(search instanceof StudySearchActivity);
        app.type(R.id.et_text, "高血压");
        app.click("搜索");
        app.see("高血压防治指南2017解读");
        // Results are filtered by the keyword, so an item without 高血压 must not appear.
        assertFalse(app.describe().contains("冠心病介入治疗新进展"));
        ((ViewPager) search.findViewById(R.id.vp_main)).setCurrentItem(1);
        app.see("高血压的规范化治疗");
        assertFalse(app.describe().contains("冠脉介入术后随访"));
    }

    @Test
    public void aPullOnTheSearchResultsLoadsThemAgain() {
        app.logIn();
        // Opens the search screen directly, without hosting the learning page.
        Activity search = app.open(new Intent(app.top(), StudySearchActivity.class));
        app.type(R.id.et_text, "高血压");
        app.click("搜索");
        app.see("高血压防治指南2017解读");
        JsonObject added = new JsonObject();
        added.addProperty("id", 99);
        added.addProperty("tab", "c70dc70da539a539");
        added.addProperty("art_title", "高血压新药综述");
        // The record is put at index 0 so it comes first in the news data. The search finds it by
        // 高血压 in its title.
        server.records("news").add(0, added);
        for (Fragment f : ((FragmentActivity) search).getSupportFragmentManager().getFragments()) {
            // Only the InformationFragment list is refreshed, so the new title can appear only
            // through that reload.
            if (f instanceof InformationFragment) ((HybRefreshLayout) f.getView().findViewById(R.id.refresh_Layout)).autoRefresh();
        }
        app.see("高血压新药综述");
    }
}
