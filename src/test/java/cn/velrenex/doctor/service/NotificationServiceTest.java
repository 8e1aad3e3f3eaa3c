/*
 * Checks that NotificationService comes back after being destroyed. After login, the services that
 * run include exactly one keep-alive instance, and its onStartCommand returns START_STICKY.
 * Destroying it must send the LauncherBroadcast action once and lead to a second keep-alive
 * controller.
 */
package cn.velrenex.doctor.service;

import android.app.Service;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.stream.Collectors;

import cn.velrenex.doctor.AppDriver;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** K4: the keep-alive service started by the main screen comes back when it is destroyed, itself and through LauncherBroadcast. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final AppDriver app = new AppDriver();
    private StubServer server;

    @Before
    public void logIn() {
        server = AppDriver.server();
        app.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps only the controllers whose service is a NotificationService and drops every other
     * service the app runs.
     */
    private static List<ServiceController<? extends Service>> keepAlive(List<ServiceController<? extends Service>> run) {
        return run.stream().filter(c -> c.get() instanceof NotificationService).collect(Collectors.toList());
    }

    @Test
    public void destroyedServiceIsStartedAgainByItselfAndByTheLauncherBroadcast() {
        List<ServiceController<? extends Service>> started = keepAlive(app.runServices());
        assertEquals(1, started.size());
        // START_STICKY asks Android to start the service again after the system kills it.
        assertEquals(Service.START_STICKY, started.get(0).get().onStartCommand(new Intent(), 0, 2));

        started.get(0).destroy(); // the system stops it
        app.idle(10);
        // The destroy must broadcast the LauncherBroadcast action exactly once.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "cn.velrenex.doctor.service.receiver.LauncherBroadcast".equals(i.getAction())).count());
        // Running the services again must now show two keep-alive controllers.
        assertEquals(2, keepAlive(app.runServices()).size());
    }
}
