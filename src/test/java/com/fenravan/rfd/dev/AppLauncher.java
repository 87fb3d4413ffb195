package com.fenravan.rfd.dev;

import android.app.Activity;
import android.content.Intent;

import com.fenravan.rfd.Screens;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Not a test (surefire skips the name): runs the app from its launcher, or a link, and shows where it ends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        String link = System.getProperty("app.link", "");
        Intent intent = link.isEmpty() ? AppHost.launcherIntent() : AppHost.linkIntent(link);
        Activity screen = AppHost.run(intent, 20_000);
        File png = Screens.capture(screen, "screen");
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println(AppHost.visibleText(screen));
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
