/*
 * Drives the department patients screen of a logged-in app: it is started by an explicit intent,
 * its rows are awaited until two patients show, and the patient database is checked for exactly
 * one entry of chat 5101 with list type 3. Tapping each row's go_chat button then shows both
 * outcomes: a toast for a patient no longer bound, and the chat screen for a bound one.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.velrenex.doctor.App;
import cn.velrenex.doctor.AppDriver;
import cn.velrenex.doctor.R;
import renmetia.ChatSZListDao;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Department patients (科室患者), opened as its workbench tile type opens it; a bound patient's chat opens. */
@RunWith(RobolectricTestRunner.class)
public class KeShiNewAcitivityTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        // A new server is taken for each test and handed to closeAll, which stops it only after
        // every screen has ended.
        server = AppDriver.server();
        PatientSteps.logIn(app);
    }

    @After
    public void tearDown() {
        PatientSteps.closeAll(app, server);
    }

    @Test
    public void departmentPatientsAreListedAndABoundOneOpensTheChat() {
        // HomeItemLayout opens it so for the tile type KeShiHuanZhe (the workbench gives no tile that type)
        Activity keshi = app.open(new Intent(RuntimeEnvironment.getApplication(), KeShiNewAcitivity.class));
        // Both names must show in the same poll, so the wait ends only once the list holds both
        // rows, whether drawn on screen or built by the adapter.
        assertTrue(app.await(() -> PatientSteps.shows(keshi, "周杰") && PatientSteps.shows(keshi, "吴倩"), 5000));
        // Counted through the chat session's DAO rather than on screen, so a second stored row of
        // chat 5101 with type 3 would make the count 2 and fail here.
        assertEquals(1, App.getChatSession(keshi).getChatSZListDao().queryBuilder()
                .where(ChatSZListDao.Properties.Chat_id.eq("5101"), ChatSZListDao.Properties.Type_list.eq(3)).count());

        // Cleared so that app.toast() below reads the toast of this tap and not one left over from
        // loading the list.
        ShadowToast.reset();
        PatientSteps.clickInRow(app, "吴倩", R.id.go_chat); // no longer bound
        assertEquals("患者已解除随诊关系，无法继续对话，您可继续追踪该病人数据", app.toast());
        PatientSteps.clickInRow(app, "周杰", R.id.go_chat);
        // The describe() text is the failure message, so a wrong screen shows what was in front
        // instead.
        assertTrue(app.describe(), app.follow() instanceof ChatTabActivity);
    }
}
