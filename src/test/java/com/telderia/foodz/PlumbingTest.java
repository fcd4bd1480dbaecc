/*
 * Tests that call FoodzUtils directly through the Volley request queue, checking the paging flag,
 * token checks on writes and SessionManager's sign-in rules. inBackground runs each blocking call
 * on a new thread and waits on the test thread until it finishes. body builds the JSON request
 * bodies from alternating keys and values.
 */
package com.telderia.foodz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.modal.Result_api;
import com.telderia.foodz.network.VolleySingleton;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request chain (FoodzUtils → Requestor → Volley → stand-in), its parsing, and the session's sign-in rules. */
@RunWith(RobolectricTestRunner.class)
public class PlumbingTest extends AppTestBase {

    /** Runs a blocking FoodzUtils call off the main thread, as the Tasks do, and waits for it. */
    static <T> T inBackground(Callable<T> call) {
        // One-element arrays let the lambda hand back its result and a done flag. An exception is
        // returned in place of the result, so the caller's cast or assertion fails on it.
        Object[] result = new Object[1];
        boolean[] done = new boolean[1];
        new Thread(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                result[0] = e;
            }
            done[0] = true;
        }).start();
        waitFor("the request", () -> done[0]);
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    /**
     * Arguments alternate key and value: body("offset", 0) gives {"offset":0}. An odd count throws
     * on the missing value.
     */
    static JSONObject body(Object... pairs) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        return o;
    }

    @Test
    public void listsPageThroughTheServerAndReportWhetherMoreFollow() throws Exception {
        // Offset 0 returns the first 20 trending rows, and is_more is 1 because more follow.
        JSONObject first = body("hasura_userid", 1, "lat", "48.8566", "long", "2.3522", "offset", 0, "magic_van_enables", "", "taste", "");
        Result_api page1 = inBackground(() -> FoodzUtils.GetRestaurant_trend_tab(
                VolleySingleton.getInstance().getRequestQueue(), first, "get_trending_restaurant"));
        assertEquals(1, page1.getIs_more());
        assertEquals(20, page1.getTrend().size());
        // The same body is reused with only the offset moved to 20. That page holds the last 3
        // rows, and is_more is 0.
        first.put("offset", 20);
        Result_api page2 = inBackground(() -> FoodzUtils.GetRestaurant_trend_tab(
                VolleySingleton.getInstance().getRequestQueue(), first, "get_trending_restaurant"));
        assertEquals(0, page2.getIs_more());
        assertEquals(3, page2.getTrend().size());
    }

    @Test
    public void writesCarryTheStoredTokenAndAForeignTokenIsRefused() throws Exception {
        signInAlice();
        // urlactionname is static and picks the action for Send_srting, so it is set again before
        // each call.
        Endpoints.urlactionname = "device_edit";
        JSONObject device = body("hasura_userid", 1, "device_token", "t1", "platform", "Androids");
        String reply = inBackground(() -> FoodzUtils.Send_srting(VolleySingleton.getInstance().getRequestQueue(), device));
        assertTrue(new JSONObject(reply).has("deviceid"));

        // The same user signed in with a token the server did not issue gets a null reply instead
        // of a device id.
        signIn(1, "USR001", "100001", "Alice", "forged");
        Endpoints.urlactionname = "device_edit";
        assertNull(inBackground(() -> FoodzUtils.Send_srting(VolleySingleton.getInstance().getRequestQueue(), device)));
    }

    @Test
    public void phoneSignInReplacesTheAccountAndClearingMakesItAFirstRunAgain() {
        SessionManager session = signInAlice();
        // A phone sign-in overwrites the user id and token from the earlier sign-in and marks the
        // user as not new.
        session.create_mobilelogin_hasuradetail("tok-phone", 7);
        assertEquals(7, session.get_Facebooklogin_userdetail().getHasura_userid());
        assertEquals("tok-phone", session.get_hasura_auth_token());
        assertEquals("0", session.get_Facebooklogin_hasuradetail().getNew_user());
        // Clearing leaves no login and an empty token, and the next start counts as a first run.
        session.clear_app_cache();
        assertFalse(session.isLoggedIn());
        assertTrue(session.getisFirsttime());
        assertEquals("", session.get_hasura_auth_token());
    }
}
