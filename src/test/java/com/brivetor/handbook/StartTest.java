/*
 * Launches the app through AppDriver.launch and passes once HandHomeActivityApp appears within
 * 8000 ms with its btn_iv0 view shown.
 */
package com.brivetor.handbook;

import static org.junit.Assert.assertTrue;

import com.brivetor.hand.activity.HandHomeActivityApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class StartTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void launcherIntentReachesHome() {
        AppDriver app = new AppDriver().launch();
        HandHomeActivityApp home = app.waitFor(HandHomeActivityApp.class, 8000);
        assertTrue(home.findViewById(com.ott.handbook.R.id.btn_iv0).isShown());
    }
}
