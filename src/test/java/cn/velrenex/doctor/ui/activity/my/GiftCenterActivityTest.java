/*
 * Covers the points centre. Opening it checks in once a day and shows the new total. A gift is
 * exchanged through the address screen and a confirm dialog. A gift costing more than the balance
 * is refused first by the app and then by the server. The tasks list opens a task's progress.
 * center logs in and opens GiftCenterActivity, page finds a list inside a fragment of a given
 * type, exchange runs the exchange flow from a gift's page, and points sums the server-side score
 * records of doctor 1001.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.group.Community;
import cn.velrenex.doctor.ui.fragment.my.ConvertRecordFragment;
import cn.velrenex.doctor.ui.fragment.my.GiftListFragment;
import cn.velrenex.doctor.ui.fragment.my.ScoreTaskFragment;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Points and gifts: the daily check-in, exchanging a gift for points (and being refused), the tasks. */
@RunWith(RobolectricTestRunner.class)
public class GiftCenterActivityTest {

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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list or grid of the first page fragment of that type, or null while there is none. */
    private static AdapterView<?> page(Activity a, Class<?> type, int id) {
        // getFragments can give null before any fragment is added, so the loop is guarded.
        // Fragments that have no view yet are skipped, which yields null until the page exists.
        java.util.List<Fragment> pages = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
        if (pages != null) for (Fragment f : pages) {
            if (type.isInstance(f) && f.getView() != null) return (AdapterView<?>) f.getView().findViewById(id);
        }
        return null;
    }

    private static void tap(AppDriver app, AdapterView<?> l, int i) {
        // Builds a fresh row view from the adapter and passes it with the row's position and id,
        // the same arguments a real tap gives the item click listener. Idling 10 ms then lets
        // posted work run.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, l.getItemIdAtPosition(i));
        app.idle(10);
    }

    /**
     * Sums the "score" field of every "score_records" entry with user_id 1001. After the first
     * test's exchange, this total comes to 65.
     */
    private long points() {
        long sum = 0;
        for (JsonObject r : server.records("score_records")) if ("1001".equals(r.get("user_id").getAsString())) sum += r.get("score").getAsLong();
        return sum;
    }

    private GiftCenterActivity center() {
        // touchMode runs before logIn, as in the other screen tests that open screens by intent.
        Community.touchMode();
        app.logIn();
        return (GiftCenterActivity) app.open(new Intent(RuntimeEnvironment.getApplication(), GiftCenterActivity.class));
    }

    /** From a gift's page: exchange it, fill in the address and confirm; returns the confirm dialog's balance line. */
    private String exchange() {
        // Must start on GiftInfoActivity. Every address field is filled before the first confirm,
        // and the dialog is then awaited by its confirm button's text.
        app.click("立即兑换");
        assertTrue(app.follow() instanceof GiftAddressActivity);
        app.type(R.id.person, "王明");
        app.type(R.id.phone, "13800000001");
        app.type(R.id.address_detail, "示例市中山路1号");
        app.click("确定");
        app.see("确认兑换");
        // The balance line is read while the dialog is still shown, before the confirm click.
        String balance = text(app.dialog().getWindow().getDecorView().findViewById(R.id.mine_bang_num));
        // Clearing the toasts here means the toast read after the exchange can only come from the
        // exchange itself.
        org.robolectric.shadows.ShadowToast.reset();
        app.click("确认兑换");
        app.idle(1100); // the exchange is sent a second after the confirmation
        return balance;
    }

    private static String text(android.view.View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void checkInOnceADayThenExchangeAGiftForPoints() {
        GiftCenterActivity center = center();
        // The centre starts the check-in screen on its own once it loads. The wait peeks at the
        // started-activity queue without taking from it, and getNextStartedActivity then takes
        // that intent.
        assertTrue(app.await(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        Intent sign = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignSuccessActivity.class.getName(), sign.getComponent().getClassName());
        // (it closes itself after its five seconds, which its endless spinning background lets pass here at once)
        assertEquals("5", text(app.open(sign), R.id.text_score));
        // Waits for the shown total to become 265 after the 5-point check-in; the sign-in day
        // count must read 1.
        assertTrue(app.await(() -> "265".equals(text(center, R.id.tv_stickNum)), 5000));
        assertEquals("1", text(center, R.id.tv_signDays));

        center.finish(); // coming back the same day: no second check-in
        app.back();
        GiftCenterActivity again = (GiftCenterActivity) app.open(new Intent(RuntimeEnvironment.getApplication(), GiftCenterActivity.class));
        // Two checklist requests, one for each opening of the centre, but only one checkin score
        // record: the second visit asks and does not check in again.
        assertTrue(app.await(() -> server.requests().stream().filter(r -> r.endsWith("/score/checklist")).count() == 2, 5000));
        assertEquals(1, Community.records(server, "score_records", "score_type", "checkin").size());
        // follow returns the new centre itself, so no second check-in screen was started over it.
        assertTrue(app.follow() == again);

        assertTrue(app.await(() -> { // the grid is back in place once its gifts have come
            AdapterView<?> g = page(again, GiftListFragment.class, R.id.gv_main);
            return g != null && g.getCount() == 2;
        }, 5000));
        // The grid holds the two gifts; row 0 is gift 801, as the exchange record later confirms.
        AdapterView<?> books = page(again, GiftListFragment.class, R.id.gv_main);
        tap(app, books, 0);
        assertTrue(app.follow() instanceof GiftInfoActivity);
        app.see("《心血管病学》第七版");
        assertEquals("12", text(app.top(), R.id.haisheng_num));
        // The dialog shows the balance of 265 before confirming, and points then falls to 65, so
        // this exchange cost 265 - 65 = 200 points.
        assertEquals("我的积分:265", exchange());
        assertEquals("成功", app.toast());
        Activity records = app.follow();
        assertTrue(records instanceof SourceTabActivity);
        // After the exchange the app lands on SourceTabActivity at pager index 2, where the
        // exchanged gift is listed.
        assertEquals(2, ((ViewPager) records.findViewById(R.id.vp_main)).getCurrentItem());
        app.see("《心血管病学》第七版");
        JsonObject ex = server.records("gift_exchanges").get(0);
        assertEquals("801", ex.get("gift_id").getAsString());
        assertEquals("示例市中山路1号", ex.get("user_addr").getAsString());
        assertEquals(65, points());
    }

    @Test
    public void aGiftBeyondThePointsIsRefusedByTheAppAndByTheServer() {
        center();
        app.idle(100);
        Intent gift = new Intent(RuntimeEnvironment.getApplication(), GiftInfoActivity.class) // as the gift list opens it
                .putExtra("daily_id", "802").putExtra("need_sco", "500");
        // The stored total of 265 is below the 500 this gift needs, so the app refuses locally and
        // offers the earn-points button instead of the address screen.
        PreferenceUtilsUserInfo.putString(RuntimeEnvironment.getApplication(), "user_velrenex_total", "265");
        app.open(gift);
        app.see("《内科学》");
        app.click("立即兑换");
        app.see("去赚积分");
        app.click("去赚积分");
        assertTrue(app.follow() instanceof SourceTabActivity);

        // the app's own count is out of date: the server refuses
        PreferenceUtilsUserInfo.putString(RuntimeEnvironment.getApplication(), "user_velrenex_total", "900");
        // With 900 stored, the app lets the exchange through, and the refusal comes from the
        // server, which still counts 265.
        app.open(gift);
        app.see("《内科学》");
        exchange();
        assertEquals("积分不足", app.toast());
        // No exchange record and an unchanged 265 show that the refused exchange spent nothing.
        assertTrue(server.records("gift_exchanges").isEmpty());
        assertEquals(265, points());
    }

    @Test
    public void tasksShowMyProgressAndATaskSendsTheDoctorToIt() {
        center();
        app.click("赚积分");
        Activity tabs = app.follow();
        assertTrue(tabs instanceof SourceTabActivity);
        // Waits until the task list holds three tasks; row 2 is the one opened below.
        assertTrue(app.await(() -> page(tabs, ScoreTaskFragment.class, R.id.task_list).getCount() == 3, 5000));
        AdapterView<?> tasks = page(tabs, ScoreTaskFragment.class, R.id.task_list);
        tap(app, tasks, 2);
        Activity task = app.follow();
        assertTrue(task instanceof TaskDetailActivity);
        // The task detail shows a progress of 1 of 3 as kept by the stub server.
        assertEquals("1", text(task, R.id.tv_myProgress));
        assertEquals("3", text(task, R.id.tv_allProgress));
        app.click("去发帖");
        // The task's button finishes both the task screen and the tabs screen behind it.
        assertTrue(task.isFinishing() && tabs.isFinishing());
    }
}
