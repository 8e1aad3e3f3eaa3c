/*
 * Opens the announcements list from the workbench after login, and checks its rows, its paging and
 * where a tapped row leads. Taps go straight through the list's item click, and the next started
 * intent is read from the application shadow. The target screen is checked by class name without
 * being started. One test adds records to the stub server's topics before login, so the list holds
 * more than one page.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.fragment.my.MeSteps;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Announcements from the workbench, paged, each opening its post. */
@RunWith(RobolectricTestRunner.class)
public class GonggaoActivityTest {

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

    private ListView list() {
        return (ListView) app.front().findViewById(R.id.gonggao_list);
    }

    private int rows() {
        // The list's count includes footer views such as a load-more row, so they are taken off to
        // count data rows only.
        return list().getCount() - list().getFooterViewsCount();
    }

    private Intent tapRow(int position) {
        ListView l = list();
        // The row view is built from the adapter just for the click, and the position doubles as
        // the id.
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void announcementsListAndOpenTheirPost() {
        MeSteps.logIn(app);
        assertTrue(MeSteps.tap(app, R.id.rl_gonggao) instanceof GonggaoActivity);
        assertTrue(app.await(() -> app.describe().contains("平台公告：春节服务安排"), 5000));
        Intent post = tapRow(0); // newest first
        assertEquals(GroupArticalActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("2", post.getStringExtra("group_articleid"));
    }

    @Test
    public void twentyAtATimeThenTheRestOnLoadMore() {
        // Adds 23 notices, ids 3 to 25, to the two already on the server. That makes 25 in all, so
        // a first page of 20 leaves 5 for load more.
        for (int i = 3; i <= 25; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", "" + i);
            t.addProperty("type", "notice");
            t.addProperty("title", "公告 " + i);
            t.addProperty("content", "内容");
            server.records("topics").add(t);
        }
        MeSteps.logIn(app);
        MeSteps.tap(app, R.id.rl_gonggao);
        assertTrue(app.await(() -> rows() == 20, 5000));
        // Bringing the first page's end into view is what makes the list fetch the next page.
        list().setSelection(19); // scrolled to the last row
        assertTrue(app.await(() -> rows() == 25, 5000));
    }

    @Test
    public void anUnverifiedDoctorIsSentToVerification() {
        MeSteps.logIn(app);
        MeSteps.tap(app, R.id.rl_gonggao);
        assertTrue(app.await(() -> rows() == 2, 5000));
        // Clears the verified flag only after the list has loaded, so it is the tap that meets an
        // unverified doctor and is sent to verification instead of the post.
        PreferenceUtilsUserInfo.putInt(RuntimeEnvironment.getApplication(), "isVaild", 0);
        assertEquals(AuthActivity.class.getName(), tapRow(1).getComponent().getClassName());
    }
}
