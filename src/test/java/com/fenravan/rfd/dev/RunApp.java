package com.fenravan.rfd.dev;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** mvn -q test-compile exec:exec@run-app [-Dapp.link=rfd://hotdeals] -> the screen's text and target/screens/screen.png */
public final class RunApp {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
