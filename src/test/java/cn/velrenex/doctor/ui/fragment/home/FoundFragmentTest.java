/*
 * Hosts the found page without logging in and waits for the headlines channel's first article and
 * its carousel adapter. It then taps list rows through Community.tap: the carousel row at -1
 * starts nothing, while row 1 opens the article screen with that article's id. After closing the
 * article, it switches to the guidelines channel by its label and waits for a guideline title.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.Community;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older found page (a page of an older main screen): the headlines (with its carousel), reviews and guidelines
 *  channels, which no current screen opens. */
@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest {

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
    public void headlinesWithTheCarouselAnArticleAndTheGuidelines() {
        Community.touchMode();
        FoundFragment page = new FoundFragment();
        app.host(page);
        app.see("高血压急症的院前处理");
        // The headlines channel is taken to be the first child fragment the page adds; its list
        // and pager are then read from its own view.
        FoundItemFragment headlines = (FoundItemFragment) page.getChildFragmentManager().getFragments().get(0);
        assertTrue(app.await(() -> ((ViewPager) headlines.getView().findViewById(R.id.found_viewpager)).getAdapter() != null, 5000));
        Community.tap(app, Community.list(headlines, R.id.found_list), -1); // the carousel row: no article
        // The class must match exactly, so any started screen, even a subclass, fails the check.
        assertEquals(android.support.v7.app.AppCompatActivity.class, app.follow().getClass()); // still the page's screen
        Community.tap(app, Community.list(headlines, R.id.found_list), 1);
        assertTrue(app.follow() instanceof FoundContentActivity);
        assertEquals("52", app.top().getIntent().getStringExtra("art_id"));
        // Finishing the article and going back returns to the page before the channel switch, so
        // the click lands on the found page.
        app.top().finish();
        app.back();
        app.click("指南");
        app.see("中国心力衰竭诊断和治疗指南");
    }
}
