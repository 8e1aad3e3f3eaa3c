/*
 * Runs StartRun through JUnit as an ordinary program. Any command-line arguments become the
 * doctor.steps property, joined by '|'. The stack trace of each failure is printed, and the exit
 * code is 0 only when the run succeeded.
 */
package cn.velrenex.doctor;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The program's start on this machine: the server stand-in starts on loopback and the app's traffic is
 * pointed at it; Robolectric (the Android host here) creates {@link App} and
 * launches the launcher activity; {@link StartRun} prints each screen and saves a PNG of it.
 * Steps a person would take come as arguments or in -Ddoctor.steps, separated by '|':
 * {@code click:TEXT}, {@code touch:TEXT}, {@code tap:ID}, {@code type:ID=TEXT}, {@code open:CLASS}, {@code pick:FILE}, {@code wait:MS}.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        // Arguments replace any -Ddoctor.steps value given on the command line; with no arguments
        // that value stays as it is.
        if (args.length > 0) System.setProperty("doctor.steps", String.join("|", args));
        // Only StartRun runs, and its single test method carries out all the steps.
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // Robolectric leaves a non-daemon main-looper thread behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
