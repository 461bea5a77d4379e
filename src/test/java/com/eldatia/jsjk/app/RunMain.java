package com.eldatia.jsjk.app;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs the app in Robolectric (through JUnit's runner, which sets up the
 * sandbox) against the server replacement. Args: [command to open first, e.g. openUnit://course?no=C001].
 */
public class RunMain {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("start.cmd", args[0]);
        }
        Result r = JUnitCore.runClasses(AppScript.class);
        for (Failure f : r.getFailures()) {
            System.out.println("FAILED: " + f.getTrace());
        }
        // Robolectric leaves non-daemon threads behind
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
