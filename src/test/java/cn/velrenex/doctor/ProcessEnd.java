/*
 * Replaces the crash library's killCurrentProcess with only Process.killProcess on this process's
 * own pid, so a crash ends there and the library's exit step never runs, which leaves the JVM
 * running.
 */
package cn.velrenex.doctor;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

/**
 * The host's side of the crash library's process end (customactivityoncrash 1.5.0 ends a crashed process
 * with Process.killProcess and then System.exit): the kill is recorded, the test JVM goes on.
 * Set for every test in robolectric.properties.
 */
@Implements(value = CustomActivityOnCrash.class, isInAndroidSdk = false)
public class ProcessEnd {
    @Implementation
    protected static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }
}
