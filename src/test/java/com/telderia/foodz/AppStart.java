/*
 * Starts the app as a launcher would, by building SplashScreen with a location fix, and follows up
 * to three screens, each started by the previous one. It then prints the class of the screen it
 * reached and that screen's visible texts. It asserts nothing and only prints.
 */
package com.telderia.foodz;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README: mvn -q test -Dtest=AppStart): launches SplashScreen as the launcher would,
 * against the backend stand-in, follows the screens it opens and prints the one it reaches with
 * its visible texts. Not a test of its own: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        givePhoneLocation();
        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        for (int i = 0; i < 3; i++) {
            Intent next;
            try {
                next = nextStarted(screen);
            } catch (AssertionError e) {
                break;
            }
            screen = launch(next);
        }
        // The always-true condition just idles the main looper once, so that work posted by the
        // last screen runs before its texts are read.
        waitFor("the screen to settle", () -> true);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : visibleTexts(screen.getWindow().getDecorView())) System.out.println("  " + text);
    }
}
