/*
 * Checks the referral screen: finding a doctor to refer to by region and then hospital, by search
 * text, and how the filter tabs behave when their lists are missing, not yet loaded or loaded a
 * second time. Doctors are read from the list's adapter through the doctors helper. Filters are
 * opened by repeated taps until their wheel dialog shows. shownAfter counts server requests before
 * a choice and waits for a new one, so the list is read only after the server has answered the
 * filter.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ReferralListBean;
import cn.velrenex.doctor.widget.WheelView;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Find a doctor to refer a patient to, by region and hospital or by search text. */
@RunWith(RobolectricTestRunner.class)
public class ReferralListAcitivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.server();
        ReferralSteps.logIn(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The doctors a list screen shows, once it has answered. */
    static List<String> doctors(Activity screen, int list) {
        ListAdapter a = ((ListView) screen.findViewById(list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) names.add(((ReferralListBean) a.getItem(i)).getDoct_name());
        return names;
    }

    /** Taps a filter tab until its wheel opens (the tabs wait for the filter lists to arrive). */
    private void openFilter(String tab) {
        // The tap is repeated inside the wait because a tab ignores taps until its filter list has
        // arrived.
        assertTrue(app.await(() -> {
            app.click(tab);
            return app.dialog() != null;
        }, 5000));
    }

    private List<String> shownAfter(Activity screen, String tab, String button) {
        // The request count before the choice lets the wait below detect the filter's own request.
        int before = server.requests().size();
        openFilter(tab);
        app.click(button);
        // The result of the wait is not asserted, so on a timeout the list is read as it stands
        // and the comparison fails instead.
        app.await(() -> server.requests().size() > before && app.dialog() == null, 5000);
        app.idle(300);
        return doctors(screen, R.id.lv_referral);
    }

    @Test
    public void regionThenHospitalNarrowTheDoctors() {
        Activity list = ReferralSteps.open(app, "转诊平台");
        assertTrue(list instanceof ReferralListAcitivity);
        app.await(() -> doctors(list, R.id.lv_referral).size() > 0, 5000);
        // Unfiltered, the list shows all four doctors.
        assertEquals("[王明, 赵磊, 孙丽, 周强]", doctors(list, R.id.lv_referral).toString());

        assertEquals("[王明, 赵磊, 孙丽]", shownAfter(list, "地区", "确定").toString()); // 示例市
        assertTrue(app.describe().contains("示例市"));
        assertEquals("[王明, 赵磊]", shownAfter(list, "医院", "确定").toString()); // 示例市第一人民医院
        // After a region is chosen, its tab carries the region's name, and 清除 on it brings back
        // all four doctors.
        assertEquals("[王明, 赵磊, 孙丽, 周强]", shownAfter(list, "示例市", "清除").toString());
    }

    @Test
    public void filterTabsStayClosedWhenTheServerHasNoFilterLists() {
        // With no filter lists on the server, the region tab must not open its wheel.
        server.records("zhuanzhen_filters").clear();
        Activity list = ReferralSteps.open(app, "转诊平台");
        app.await(() -> doctors(list, R.id.lv_referral).size() > 0, 5000);
        app.idle(300);
        app.click("地区");
        assertNull(app.dialog());
    }

    @Test
    public void searchTextFindsDoctorsByHospitalOrName() {
        ReferralSteps.open(app, "转诊平台");
        Activity search = ReferralSteps.open(app, "搜索医生、医院");
        assertTrue(search instanceof ReferralSearchAcitivity);
        EditText input = search.findViewById(R.id.et_input);
        input.setText("妇幼");
        // The search runs on the keyboard's search action, not on each change of the text.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.await(() -> doctors(search, R.id.lv_referral).size() > 0, 5000);
        assertEquals("[孙丽]", doctors(search, R.id.lv_referral).toString());

        input.setText("周");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The old results stay until the new answer arrives, so this waits for the new name before
        // comparing.
        app.await(() -> doctors(search, R.id.lv_referral).contains("周强"), 5000);
        assertEquals("[周强]", doctors(search, R.id.lv_referral).toString());
    }

    @Test
    public void hospitalNeedsARegionFirst() {
        ReferralSteps.open(app, "转诊平台");
        app.await(() -> app.describe().contains("赵磊"), 5000);
        openFilter("地区"); // the filter lists have arrived
        // Backing out of the wheel closes it without choosing a region.
        app.dialog().onBackPressed();
        app.idle(10);
        ShadowToast.reset();
        app.click("医院");
        // This toast has its own layout, so its text is read from the view and not with
        // getTextOfLatestToast.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_title); // a toast with its own layout
        assertEquals("请先选择地区", toast.getText().toString());
        assertTrue(app.dialog() != null); // the region wheel opens instead
    }

    @Test
    public void aSecondVisitListsEachRegionOnce() {
        ReferralSteps.open(app, "转诊平台");
        app.await(() -> app.describe().contains("赵磊"), 5000);
        // Leaving the screen and opening it again makes the filter lists load twice, from cache
        // and then from the server.
        app.top().finish();
        app.idle(100);
        Activity again = ReferralSteps.open(app, "转诊平台"); // the filter lists now come from the cache, then the server
        app.await(() -> doctors(again, R.id.lv_referral).size() > 0, 5000);
        openFilter("地区");
        WheelView regions = app.dialog().findViewById(R.id.wheelView);
        // Two entries means the regions from the two loads were not listed twice.
        assertEquals(2, regions.getListSize()); // 示例市, 临江市
    }
}
