package com.telderia.foodz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README: mvn -q test -Dtest=AppStart): launches SplashScreen as the launcher would,
 * against the backend stand-in, follows the screens it opens and prints the one it reaches with
 * its visible texts. Not a test of its own: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestBase {

    /** A phone with location granted and a fix near the stand-in's restaurants. */
    static void givePhoneLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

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
        waitFor("the screen to settle", () -> true);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : visibleTexts(screen.getWindow().getDecorView())) System.out.println("  " + text);
    }
}
