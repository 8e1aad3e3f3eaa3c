/*
 * Opens three small "me" screens directly by intent after logging in. The first is a doctor search
 * with a follow button, the second lists the posts of followed doctors, and the third is a
 * hospital search that hands its pick back as an activity result. setUp calls Community.touchMode
 * before logIn. The Community helpers count list rows, tap rows and read stub server records by
 * field.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Hospital;
import cn.velrenex.doctor.ui.activity.group.Community;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The small "me" screens: find a doctor and follow, friends' posts, search a hospital by name. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendActivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        Community.touchMode();
        app.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity open(Class<? extends Activity> screen) {
        // The screen is started from the application context with no launching activity, so any
        // result it sets is read from its own shadow.
        return app.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void findADoctorByNameAndFollow() {
        Activity find = open(FindFriendActivity.class);
        EditText box = (EditText) find.findViewById(R.id.city_hospital_seach);
        box.setText("孙丽");
        // Fires the keyboard's search action on the box by hand; this is how the test starts the
        // search after setText.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.see("示例市妇幼保健院");
        assertEquals(1, Community.rows((ListView) find.findViewById(R.id.lv_main)));
        app.click("加关注");
        // The follow is stored as a "concerns" record with uid 1004 and user_id 1001. The wait
        // passes once such a record appears within 5000 ms.
        assertTrue(app.await(() -> Community.records(server, "concerns", "uid", "1004").stream()
                .anyMatch(c -> "1001".equals(c.get("user_id").getAsString())), 5000));

        // A name with no match must show the empty-result message in place of rows.
        box.setText("没有这个人");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.see("没有找到相关医生");
    }

    @Test
    public void friendsPostsAreThoseOfTheDoctorsIFollow() {
        Activity moves = open(FriendMoveActivity.class);
        ListView list = (ListView) moves.findViewById(R.id.move_list);
        // Posts load asynchronously, so Community.rows is polled until the count is exactly two.
        assertTrue(app.await(() -> Community.rows(list) == 2, 5000)); // 赵强's two posts
        app.see("一例不典型心梗的诊断过程");
        Community.tap(app, list, 1);
        assertTrue(app.follow() instanceof GroupArticalActivity);
        // Tapping row 1 opens the post with article id "11", passed as the "group_articleid"
        // string extra.
        assertEquals("11", app.top().getIntent().getStringExtra("group_articleid"));
    }

    @Test
    public void aHospitalFoundByNameIsReturnedToTheScreenThatAsked() {
        Activity search = open(HosSeaActivity.class);
        // Unlike the doctor search, no editor action is fired here; typing the text is enough for
        // the list to show the match.
        app.type(R.id.city_hospital_seach, "妇幼");
        app.see("示例市妇幼保健院");
        ListView list = (ListView) search.findViewById(R.id.search_list);
        assertEquals(1, list.getCount());
        Community.tap(app, list, 0);
        // The tap finishes the search screen with a result intent. Its "hospital" extra is a
        // serialized Hospital, checked here by its name.
        assertTrue(search.isFinishing());
        assertEquals("示例市妇幼保健院", ((Hospital) shadowOf(search).getResultIntent().getSerializableExtra("hospital")).getHospital_name());
    }
}
