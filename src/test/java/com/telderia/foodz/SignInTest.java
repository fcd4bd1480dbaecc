/*
 * Exercises the Facebook sign-in prompt, a LoginActivity shown as a platform dialog fragment over
 * a bare host activity, and the phone-number sign-in screen, then checks what a fresh
 * SessionManager reads back. The Facebook account a sign-in uses comes from the system property
 * "foodz.facebook.account"; once it is cleared, sign-in ends with no account. Phone sign-in reads
 * the sent code from the "FirebaseAuth" log, so askForCode clears the log before asking and must
 * run before typeCode. NoTownGeocoder takes Geocoder's place in one test so that the lookup finds
 * an address without a town.
 */
package com.telderia.foodz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telderia.foodz.helper.SessionManager;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Facebook sign-in (LoginActivity), phone sign-in (PhonenumberActivity). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

    /** A screen opens the sign-in prompt as the app's screens do: a platform dialog fragment with key_login. */
    static LoginActivity openPrompt(Activity host, String key) {
        // A position is stored in the session before the prompt opens; later SessionManager
        // instances read the same stored values, as the assertions below show.
        SessionManager session = new SessionManager();
        session.set_latitude("48.8566");
        session.set_longitude("2.3522");
        LoginActivity login = new LoginActivity();
        Bundle args = new Bundle();
        args.putString("key_login", key);
        login.setArguments(args);
        // The arguments carry "key_login", and the prompt shows a different text for each key, as
        // the bookmark test checks.
        login.show(host.getFragmentManager(), "Sample Fragment");
        // Runs the show transaction at once, so the prompt's view exists when this returns.
        host.getFragmentManager().executePendingTransactions();
        return login;
    }

    /** Signs in the Facebook account from the prompt; returns the session once the home screen is started. */
    static SessionManager facebookSignIn(String account, String key) {
        System.setProperty("foodz.facebook.account", account);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity login = openPrompt(host, key);
        // With "popular_friends" sign-in goes ahead without a tap, so the button is pressed only
        // for the other keys.
        if (!key.equals("popular_friends")) login.getView().findViewById(R.id.sign_in_button).performClick();
        assertEquals(Landing_page.class.getName(), nextStarted(host).getComponent().getClassName());
        waitFor("the prompt to close", () -> login.getDialog() == null || !login.getDialog().isShowing());
        // Every dialog shown along the way, loaders included, must be closed by the time the home
        // screen starts.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse("a dialog stays open", d.isShowing());
        SessionManager session = new SessionManager();
        assertTrue(session.isLoggedIn());
        // Each flag read here is stored by sign-in itself: the Facebook call flag is reset, and
        // the device token and device id carry their prefixes.
        assertFalse(session.getFacebook_api_hit());
        assertTrue(session.getDeviceToken().startsWith("gcm:"));
        assertTrue(session.getDeviceId().startsWith("DEV"));
        return session;
    }

    @Test
    public void facebookSignInOfANewUserCreatesTheProfileStoresFriendsAndOpensTheHomeScreen() throws Exception {
        // Account "100003" is not yet a user, so sign-in creates the profile.
        SessionManager session = facebookSignIn("100003", "profile");
        assertEquals("100003", session.get_facebook_profile());
        assertEquals("Chloe", session.get_Facebooklogin_userdetail().getFirst_name());
        // create_profile stored the picture that the code builds from the Facebook id
        assertEquals("https://graph.facebook.com/100003/picture?type=large",
                session.get_Facebooklogin_userdetail().getProfile_picture());
        // Chloe's friends: Alice and Bruno use the app, David does not
        JSONArray friends = new JSONArray(session.getFacebook_friends_name_id());
        // Only friends who use the app are stored for a new user: of three friends two remain, and
        // the pattern matches exactly their ids, 100001 and 100002.
        assertEquals(2, friends.length());
        for (int i = 0; i < friends.length(); i++) {
            JSONObject f = friends.getJSONObject(i);
            assertTrue(f.toString(), f.getBoolean("is_app_user"));
            assertTrue(f.toString(), f.getString("friends_facebook_id").matches("10000[12]"));
        }
    }

    /** A geocoder that finds the place but no town in it. */
    @Implements(Geocoder.class)
    public static class NoTownGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // The address has a locale but no locality set, and the max argument is ignored.
            return List.of(new Address(Locale.FRANCE));
        }
    }

    @Test
    @Config(shadows = NoTownGeocoder.class)
    public void facebookSignInWhereTheGeocoderFindsNoTownStillCreatesTheProfile() {
        assertEquals("Chloe", facebookSignIn("100003", "profile").get_Facebooklogin_userdetail().getFirst_name());
    }

    @Test
    public void facebookSignInOfAKnownUserLoadsTheStoredProfile() throws Exception {
        // Account "100001" already has a user, so its token, unique id and tags are loaded rather
        // than created.
        SessionManager session = facebookSignIn("100001", "popular_friends");
        assertEquals("tok-alice", session.get_hasura_auth_token());
        assertEquals("USR001", session.get_Facebooklogin_userdetail().getUnique_id());
        assertEquals("#bistro,#wine", session.get_user_tags());
        // David (a Facebook friend who has no user) is kept under his name and picture
        JSONArray friends = new JSONArray(session.getFacebook_friends_name_id());
        // For a known user the friend without a user account is kept too, with his name and
        // picture joined into the id field, which gives three entries.
        assertEquals(3, friends.length());
        assertTrue(friends.toString(), friends.toString().contains("\"friends_facebook_id\":\"David Moreau_http"));
    }

    @Test
    public void cancelledFacebookSignInLeavesThePromptUsable() {
        // With no account set, the Facebook sign-in ends without signing in.
        System.clearProperty("foodz.facebook.account");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity login = openPrompt(host, "bookmark");
        View view = login.getView();
        assertTrue(visibleTexts(view).contains(host.getString(R.string.login_bookmark)));
        view.findViewById(R.id.sign_in_button).performClick();
        waitFor("the sign-in to end", () -> true);
        // After the failed sign-in the prompt stays open, the phone option shows, no screen is
        // started and the session stays signed out.
        assertTrue(login.getDialog().isShowing());
        assertTrue(view.findViewById(R.id.loginwithmobile).isShown());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(new SessionManager().isLoggedIn());
        view.findViewById(R.id.loginwithmobile).performClick();
        assertEquals(PhonenumberActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types the number (after choosing France) and asks for the code; returns the code that was "sent". */
    static String askForCode(PhonenumberActivity screen, String number) {
        screen.findViewById(R.id.ccp).performClick();
        // The country picker is an AlertDialog, and item 0 is France, which gives the +33 prefix
        // checked below.
        AlertDialog countries = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(countries).clickOnItem(0);
        ((EditText) screen.findViewById(R.id.mobile_number)).setText(number);
        // Clearing the log first makes entry 0 of the tag the message for this request.
        ShadowLog.clear();
        screen.findViewById(R.id.button_proceed).performClick();
        waitFor("the code to be sent", () -> screen.findViewById(R.id.rel_two).isShown());
        String log = ShadowLog.getLogsForTag("FirebaseAuth").get(0).msg;
        assertTrue(log, log.startsWith("Verification code for +33" + number + ": "));
        // The code is the last six characters of the log line: a line ending ": 123456" gives
        // "123456".
        return log.substring(log.length() - 6);
    }

    static void typeCode(PhonenumberActivity screen, String code) {
        ViewGroup pin = screen.findViewById(R.id.pinView);
        // Each pin box takes one character of the code, in order, so the code must be at least as
        // long as the number of boxes.
        for (int i = 0; i < pin.getChildCount(); i++) ((EditText) pin.getChildAt(i)).setText(code.substring(i, i + 1));
    }

    @Test
    public void phoneSignInWithTheSentCodeSignsInAndOpensTheHomeScreen() {
        PhonenumberActivity screen = Robolectric.buildActivity(PhonenumberActivity.class).setup().get();
        String code = askForCode(screen, "611111111");
        assertEquals("611111111", ((TextView) screen.findViewById(R.id.header_mobile_number)).getText().toString());
        typeCode(screen, code);
        assertEquals(Landing_page.class.getName(), nextStarted(screen).getComponent().getClassName());
        SessionManager session = new SessionManager();
        assertTrue(session.isLoggedIn());
        assertEquals("tok-alice", session.get_hasura_auth_token());
        assertEquals(1, session.get_Facebooklogin_hasuradetail().getHasura_id());
        assertEquals("USR001", session.get_Facebooklogin_userdetail().getUnique_id());
        assertEquals("+33611111111", session.get_facebook_profile());
        assertTrue(session.getDeviceId().startsWith("DEV"));
    }

    @Test
    public void phoneSignInRefusesAWrongCodeAndAnEmptyNumber() {
        PhonenumberActivity screen = Robolectric.buildActivity(PhonenumberActivity.class).setup().get();
        // With an empty number the proceed button sets an error on the field and the code section
        // stays hidden.
        screen.findViewById(R.id.button_proceed).performClick();
        assertEquals("Invalid phone number.", ((EditText) screen.findViewById(R.id.mobile_number)).getError().toString());
        assertFalse(screen.findViewById(R.id.rel_two).isShown());

        String code = askForCode(screen, "699999999");
        // The typed code always differs from the sent one: if "000000" was sent, "111111" is typed
        // instead.
        typeCode(screen, code.equals("000000") ? "111111" : "000000");
        // A wrong code shows only the "Invalid code" toast; no screen starts and the session stays
        // signed out.
        waitFor("the code check", () -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(new SessionManager().isLoggedIn());
    }
}
