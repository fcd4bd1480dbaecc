/*
 * Checks the launch path and where it leads: the splash screen opens the app tour on a first
 * launch, and for a signed-in user it loads the profile and opens Landing_page. The tour and the
 * sign-up form also lead to Landing_page. Each test reads the next started Intent and the values
 * left in SessionManager.
 */
package com.telderia.foodz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.telderia.foodz.helper.SessionManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start, app tour, sign-up form. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchStoresLocationAndOpensTheTour() {
        // The splash stores the phone's location as strings in the session, read back below as
        // 48.8566 and 2.3522 within 1e-6.
        givePhoneLocation();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(AppTourActivity.class.getName(), next.getComponent().getClassName());
        // the start screen closes, so back or a new resume does not open the tour again
        waitFor("the start screen to close", splash::isFinishing);
        SessionManager session = new SessionManager();
        assertEquals(48.8566, Double.parseDouble(session.get_latitude()), 1e-6);
        assertEquals(2.3522, Double.parseDouble(session.get_longitude()), 1e-6);
    }

    @Test
    public void signedInLaunchLoadsTheProfileAndOpensTheHomeScreen() {
        givePhoneLocation();
        SessionManager session = signInAlice();
        // Zeroing both badges first shows that the launch sets them from the profile: news 2,
        // tickets 1, and the tags "#bistro,#wine".
        session.news_ticket_badge(0, 0);
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(Landing_page.class.getName(), next.getComponent().getClassName());
        // the badges and tags of Alice's profile at the stand-in
        assertEquals(2, session.get_news_badge());
        assertEquals(1, session.get_ticket_badge());
        assertEquals("#bistro,#wine", session.get_user_tags());
    }

    @Test
    public void tourShowsItsPagesAndSignInOpensTheHomeScreen() throws Exception {
        AppTourActivity tour = Robolectric.buildActivity(AppTourActivity.class).setup().get();
        ViewPager pager = tour.findViewById(R.id.pager);
        // More than one page, so jumping to the last page is a real move.
        assertTrue(pager.getAdapter().getCount() > 1);
        // The first-time flag stays true until the tour's sign-in is tapped, which turns it off.
        assertTrue(new SessionManager().getisFirsttime());
        // the first page reads its own title and text, and offers no sign-in yet
        assertEquals(List.of(tour.getString(R.string.tourscreen1), tour.getString(R.string.tourscreendesc1), "Skip"),
                visibleTexts(tour.getWindow().getDecorView()));
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // The sign-in button is shown only on the last page; tapping it opens Landing_page.
        assertTrue(tour.findViewById(R.id.sign_in_button).isShown());
        tour.findViewById(R.id.sign_in_button).performClick();
        Intent next = nextStarted(tour);
        assertEquals(Landing_page.class.getName(), next.getComponent().getClassName());
        assertFalse(new SessionManager().getisFirsttime());
    }

    @Test
    public void signupFormNextOpensTheHomeScreen() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        Button next = signup.findViewById(R.id.next_step);
        // The Next button must be shown before it is tapped; the tap alone opens Landing_page.
        assertTrue(next.isShown());
        next.performClick();
        assertEquals(Landing_page.class.getName(), nextStarted(signup).getComponent().getClassName());
    }
}
