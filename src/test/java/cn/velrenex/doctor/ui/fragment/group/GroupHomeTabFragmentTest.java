/*
 * Drives the community hub fragment, hosted for a logged-in user, against a local server that is
 * fetched before each test and stopped after it. The first test checks the hub's three lists, then
 * opens the newest post and checks the article id it receives. It then goes through the full room
 * list into a room and posts a message that must reach the server's room_messages records under
 * room 501. The second test searches posts by title, switches to the doctors' tab, and searches
 * again by name.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.Community;
import cn.velrenex.doctor.ui.activity.group.ForumListActivity;
import cn.velrenex.doctor.ui.activity.group.ForumTabActivity;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.group.GroupSearchTabAcitivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The community hub page: pinned notices, newest posts and lecture rooms; a room's lectures and discussion; search. */
@RunWith(RobolectricTestRunner.class)
public class GroupHomeTabFragmentTest {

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

    /**
     * Touch mode is set before logging in and hosting, so each test starts from a logged-in hub;
     * the fragment is returned so tests can reach the lists inside its typeFragment.
     */
    private GroupHomeTabFragment hub() {
        Community.touchMode();
        app.logIn();
        GroupHomeTabFragment hub = new GroupHomeTabFragment();
        app.host(hub);
        return hub;
    }

    @Test
    public void hubListsNoticesPostsAndRoomsAndARoomShowsItsLecturesAndTakesAMessage() {
        GroupHomeTabFragment hub = hub();
        ListView top = Community.list(hub.typeFragment, R.id.lv_top), hot = Community.list(hub.typeFragment, R.id.lv_hot),
                rooms = Community.list(hub.typeFragment, R.id.lv_forum);
        // The lists fill asynchronously, so the test waits up to five seconds for three posts and
        // one room; only then is the pinned list checked, and it must already hold its single
        // notice.
        assertTrue(app.await(() -> Community.rows(hot) == 3 && Community.rows(rooms) == 1, 5000));
        assertEquals(1, Community.rows(top));
        assertTrue(app.describe().contains("平台公告：随访功能升级"));
        assertTrue(app.describe().contains("高血压规范化治疗讲堂"));

        Community.tap(app, hot, 0); // newest post
        assertTrue(app.follow() instanceof GroupArticalActivity);
        assertEquals("13", app.top().getIntent().getStringExtra("group_articleid"));
        // The article screen is finished and back is pressed so the hub is on top again before the
        // next click.
        app.top().finish();
        app.back();

        app.click("在线讲堂"); // all rooms
        ForumListActivity all = (ForumListActivity) app.follow();
        ListView list = (ListView) all.findViewById(R.id.lv_forum);
        // The full room list must hold two rooms, while the hub showed only one.
        assertTrue(app.await(() -> Community.rows(list) == 2, 5000));
        Community.tap(app, list, 0);
        ForumTabActivity room = (ForumTabActivity) app.follow();
        app.see("一般先降到150/90以下");

        ((ViewPager) room.findViewById(R.id.vp_main)).setCurrentItem(1);
        // The pager's second page is the room's discussion; the short idle lets it attach before
        // its text is looked for.
        app.idle(10);
        app.see("王主任讲得很清楚");
        app.type(R.id.et_content, "请问合并糖尿病时目标值？");
        app.click("发送");
        // The message counts as sent only when exactly one server record has that content; the
        // next assertion then ties that record to room 501.
        assertTrue(app.await(() -> Community.records(server, "room_messages", "content", "请问合并糖尿病时目标值？").size() == 1, 5000));
        assertEquals("501", Community.records(server, "room_messages", "content", "请问合并糖尿病时目标值？").get(0).get("chatroom_id").getAsString());
        app.see("请问合并糖尿病时目标值？");
    }

    @Test
    public void searchFindsPostsByTitleAndDoctorsByName() {
        hub();
        app.click("搜索");
        Activity search = app.follow();
        assertTrue(search instanceof GroupSearchTabAcitivity);
        EditText box = (EditText) search.findViewById(R.id.city_hospital_seach);
        box.setText("房颤");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.see("房颤患者抗凝治疗的几点体会");
        // The search must filter as well as find: a post without the term has to be absent.
        assertTrue(!app.describe().contains("妊娠期高血压的用药选择"));

        ((ViewPager) search.findViewById(R.id.view_pager)).setCurrentItem(1); // the doctors' tab repeats the last search
        // a search pressed while the tab's last one is unanswered is dropped, so wait for that (empty) answer
        assertTrue(app.await(() -> app.describe().contains("没有找到符合条件的用户"), 5000));
        // Once the empty answer has arrived, a search by name is no longer dropped.
        box.setText("赵强");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.see("示例市中医院");
    }
}
