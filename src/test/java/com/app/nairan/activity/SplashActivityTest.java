/*
 * Checks that the package's launch intent targets SplashActivity, and that the splash, even
 * offline, goes on to start Main_Screen_Activity. The started intent is then launched to show that
 * the main screen opens from it.
 */
package com.app.nairan.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.app.nairan.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherStartsSplashWhichOpensMainScreen() {
        // Going offline first shows that the splash does not need the network to move on.
        Host.offline();
        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage("com.app.nairan");
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        SplashActivity splash = Host.launch(SplashActivity.class, launcher);
        Intent next = Host.nextStarted(splash);
        assertEquals(Main_Screen_Activity.class.getName(), next.getComponent().getClassName());
        // Launching the intent the splash produced checks that it is complete enough to start the
        // main screen.
        Host.launch(Main_Screen_Activity.class, next);
    }
}
