/*
 * Drives the follow-up reminder receiver directly through onReceive, with no alarm involved. It
 * checks the posted notifications through Robolectric's NotificationManager shadow: a broadcast
 * with any other action must post nothing, and the matching action with tiqian 0 must post the
 * same-day text.
 */
package cn.velrenex.doctor.service.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder broadcast: on the visit day it says the follow-up starts today; other broadcasts post nothing. */
@RunWith(RobolectricTestRunner.class)
public class SuiFangTiXingReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private List<Notification> shown() {
        // Robolectric's shadow keeps every notification posted in this test, so an empty list
        // proves that nothing was shown.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void visitDayReminderSaysTodayAndOtherBroadcastsPostNothing() {
        SuiFangTiXingReceiver receiver = new SuiFangTiXingReceiver();
        receiver.onReceive(context, new Intent("other").putExtra("username", "张伟"));
        assertTrue(shown().isEmpty());

        receiver.onReceive(context, new Intent(SuiFangTiXingReceiver.ACTION_SEND).putExtra("username", "张伟").putExtra("tiqian", 0));
        // Index 0 is this reminder's notification, because the first broadcast was shown to post
        // none.
        assertEquals("张伟的随访在今天开始", shown().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
