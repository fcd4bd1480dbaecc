/*
 * Shared fixture for the app's Robolectric tests. Once per test class it starts a FoodzServer from
 * the data file on a free port and publishes its URL in the foodz.server system property. Helpers
 * seed a signed-in SessionManager, give the phone a location fix and open screens or dialogs.
 * Because the app's requests finish on background threads while their results are posted to the
 * main looper, every wait goes through waitFor, which alternates idling the looper with short
 * sleeps. Helpers build on one another, for example detail, then openById, then binding, and
 * recommendDialog, then plusMenuDialog. The Config line installs the resource-name shadow and
 * fixes a phone-sized configuration for every subclass.
 */
package com.telderia.foodz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.ForType;

import com.facebook.AccessToken;
import com.telderia.foodz.databinding.FragmentRestaurantBinding;
import com.telderia.foodz.databinding.RestaurantRowItemBinding;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;

import stubserver.FoodzServer;

/** Starts the backend stand-in on a free loopback port and points the app at it. */
@Config(shadows = AppTestBase.AtResourceNames.class, qualifiers = "w360dp-h640dp")
public abstract class AppTestBase {
    /**
     * The server is static, so it is shared by every test of a class and by the static helpers in
     * subclasses. It is null until startServer runs.
     */
    protected static FoodzServer server;

    /** Android reads "@drawable/name" in getIdentifier (the cards' images); Robolectric's lookup keeps the '@'. */
    @Implements(Resources.class)
    public static class AtResourceNames extends ShadowResources {
        @RealObject Resources real;

        @Implementation
        protected int getIdentifier(String name, String type, String pkg) {
            // The reflector's Direct call reaches the real getIdentifier and not this shadow, so
            // the method does not recurse. For example, "@drawable/x" is looked up as
            // "drawable/x", and names without the '@' pass through unchanged.
            return reflector(Direct.class, real).getIdentifier(name.startsWith("@") ? name.substring(1) : name, type, pkg);
        }

        @ForType(Resources.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            int getIdentifier(String name, String type, String pkg);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the operating system pick a free port, which url() then reports. The data
        // path is resolved against the working directory.
        server = FoodzServer.start(Paths.get("stubs/server/data.json"), 0);
        System.setProperty("foodz.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Both properties are cleared so that no value leaks into the next test class that runs in
        // the same JVM.
        server.stop();
        System.clearProperty("foodz.server");
        System.clearProperty("foodz.facebook.account");
    }

    /**
     * Lets the app's queued requests finish: a reply still in flight when a test ends is never
     * delivered, and the tasks' single thread would wait for it in the next test.
     */
    @After
    public void finishRequests() {
        // A one-element array is used because the lambda can only capture effectively final
        // locals.
        boolean[] done = {false};
        // SERIAL_EXECUTOR runs one task at a time in submission order, so this marker runs only
        // after every task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
        waitFor("the app's requests", () -> done[0]);
    }

    /** Alice (user 1 of the stand-in's data) signed in with Facebook on an earlier launch. */
    public static SessionManager signInAlice() {
        return signIn(1, "USR001", "100001", "Alice", "tok-alice");
    }

    /** Alice with a token the stand-in does not know, as once her session has expired: it refuses her requests (401). */
    public static SessionManager expireAlicesSession() {
        // Only the token differs from signInAlice, so the session looks valid to the app while the
        // server refuses it.
        return signIn(1, "USR001", "100001", "Alice", "tok-expired");
    }

    /** Bruno (user 2 of the stand-in's data), Alice's friend. */
    public static SessionManager signInBruno() {
        return signIn(2, "USR002", "100002", "Bruno", "tok-bruno");
    }

    /**
     * Fills the SessionManager with the hasura and Facebook records and flags that a completed
     * login would leave behind. The values passed in differ only between users.
     */
    static SessionManager signIn(int hasuraId, String uniqueId, String facebookId, String firstName, String token) {
        SessionManager session = new SessionManager();
        Facebook_hasura_detail hasura = new Facebook_hasura_detail();
        hasura.setHasura_id(hasuraId);
        hasura.setAuth_token(token);
        // The access token is the Facebook id prefixed with "fb:", the same form that detail gives
        // to AccessToken.
        hasura.setAccess_token("fb:" + facebookId);
        hasura.setNew_user("false");
        session.create_Facebooklogin_hasuradetail(hasura);
        Facebook_user_detail user = new Facebook_user_detail();
        user.setHasura_userid(hasuraId);
        user.setUnique_id(uniqueId);
        user.setFirst_name(firstName);
        session.create_Facebooklogin_userdetail(user);
        session.set_facebook_profile(facebookId);
        session.set_clearapp("clearapp");
        session.setisFirsttime();
        // The session's coordinates match the fix in givePhoneLocation, so both sources give the
        // same position.
        session.set_latitude("48.8566");
        session.set_longitude("2.3522");
        return session;
    }

    /** Posts a JSON body to the stand-in as the app does and returns the reply text. */
    public static String post(String action, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + action).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // A null token sends no Authorization header at all.
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection's getInputStream throws an IOException for an error status such as
        // 401, so callers see an exception rather than the error body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Idles the main looper until the condition holds (the app's tasks run on real threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The wait gives up after 30 seconds, and the AssertionError names what was awaited.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before any idling, so a condition that already holds
            // returns after one idle.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // Idling runs the work the background threads have posted to the main thread, such as
            // the tasks' result callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs whatever was posted between the last idle and the passing check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another screen and returns that screen's intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor("a screen started by " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so the intent must name an explicit class.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The activity is built with the intent so that its extras reach getIntent, and setup then
        // takes it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible text views under the view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped. Texts are collected depth first in child order.
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(visibleTexts(group.getChildAt(i)));
        }
        return texts;
    }

    /** A phone with location granted and a fix near the stand-in's restaurants. */
    static void givePhoneLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine and coarse location are both granted so that the app's location request succeeds
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        // The GPS provider is enabled and given the fix as its last known location, which is what
        // a last-known-location read returns.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** A phone that has just passed the start screen (which stamps the time) near the restaurants. */
    static SessionManager started(SessionManager session) {
        givePhoneLocation();
        session.set_latitude("48.8566");
        session.set_longitude("2.3522");
        // The session is stamped with the current time, as the start screen does.
        session.set_millisecond(System.currentTimeMillis());
        return session;
    }

    /** The home screen once its first list is shown. */
    static Landing_page home() {
        Landing_page home = Robolectric.buildActivity(Landing_page.class).setup().get();
        waitFor("the first list", () -> home.mListView.isShown());
        return home;
    }

    /** Opens the detail by id, as a push ("from_push") or an added restaurant ("from_maps") does, and waits for it. */
    static RestaurantDetail openById(String id, String from) {
        givePhoneLocation();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RestaurantDetail.class)
                .putExtra("from_push", from).putExtra("restaurant_unique_id", id);
        RestaurantDetail detail = Robolectric.buildActivity(RestaurantDetail.class, i).setup().get();
        // binding stays null until RestaurantDetailFragment has been added to fragment_container,
        // so this waits for the restaurant's screen and not just the activity.
        waitFor("the restaurant", () -> binding(detail) != null);
        return detail;
    }

    static RestaurantDetail openById(String id) {
        return openById(id, "from_push");
    }

    /** Alice, signed in with Facebook, opens the restaurant by id, as a push does. */
    static RestaurantDetail detail(String restaurantId) {
        signInAlice();
        // Setting Facebook's current AccessToken makes the detail see a Facebook login. The wait
        // below then holds until the support view shows the signed-in state.
        AccessToken.setCurrentAccessToken(new AccessToken("fb:100001"));
        RestaurantDetail detail = openById(restaurantId);
        waitFor("the signed-in detail", () -> binding(detail).support.isShown());
        return detail;
    }

    static FragmentRestaurantBinding binding(RestaurantDetail detail) {
        // findFragmentById returns null before the fragment is added, and in that case the helper
        // returns null instead of failing.
        RestaurantDetailFragment f = (RestaurantDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return f == null ? null : f.binding;
    }

    /** Alice opens the restaurant and taps recommend in its + menu. */
    static Sponsor_dialog recommendDialog(String restaurantId) {
        return recommendDialog(detail(restaurantId));
    }

    /** Taps recommend in the open restaurant's + menu and waits for the dialog's view. */
    static Sponsor_dialog recommendDialog(RestaurantDetail detail) {
        return plusMenuDialog(detail, R.id.arc_recomm);
    }

    /** Taps the item of the open restaurant's + menu and waits for the view of the dialog it opens. */
    @SuppressWarnings("unchecked")
    static <T extends android.app.DialogFragment> T plusMenuDialog(RestaurantDetail detail, int item) {
        detail.findViewById(item).performClick();
        android.app.Fragment[] dialog = new android.app.Fragment[1];
        // The fragment is found once show commits, but its view only exists after onCreateView, so
        // both conditions are required.
        waitFor("the dialog of the + menu", () -> (dialog[0] = detail.getFragmentManager().findFragmentByTag("simple dialog")) != null
                && dialog[0].getView() != null);
        // The cast is unchecked, so a dialog of another type only fails where the caller uses it.
        return (T) dialog[0];
    }

    static RecyclerView friends(Sponsor_dialog dialog) {
        return dialog.getView().findViewById(R.id.hori_listview);
    }

    /** Waits for the suggestion and picks it from the drop-down, as a tap would. */
    static void pick(AutoCompleteTextView box, String item) {
        waitFor("suggestion " + item, () -> indexOf(box.getAdapter(), item) >= 0);
        List<Object> shown = new ArrayList<>();
        // The adapter's current items are copied into a ListView, because onItemClick expects an
        // AdapterView parent from which a listener can read the tapped item.
        for (int i = 0; i < box.getAdapter().getCount(); i++) shown.add(box.getAdapter().getItem(i));
        ListView dropDown = new ListView(box.getContext());
        dropDown.setAdapter(new ArrayAdapter<>(box.getContext(), R.layout.custom_dropdown, shown));
        // The box's text is set first, as a real pick fills the box before the listener runs. The
        // position passed is the item's index in the copied list.
        box.setText(item);
        box.getOnItemClickListener().onItemClick(dropDown, null, shown.indexOf(item), 0);
    }

    static int indexOf(ListAdapter a, String item) {
        // A null adapter counts as not found (-1), so pick keeps waiting until the box has an
        // adapter.
        for (int i = 0; a != null && i < a.getCount(); i++) if (item.equals(a.getItem(i))) return i;
        return -1;
    }

    /** Taps the row's call button, grants the phone permission it asks for and expects the call. */
    static void callAfterGrant(Activity host, RecyclerView list, int row, String number) {
        // The row's binding comes from the laid-out holder at row, so the list must already have
        // created it.
        RestaurantRowItemBinding binding = DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(row).itemView);
        // Pending bindings are executed so that the direction view's listener is attached before
        // the tap.
        binding.executePendingBindings();
        binding.direction.performClick();
        assertEquals(100, shadowOf(host).getLastRequestedPermission().requestCode);
        // Intents started before the grant are cleared so that nextStarted returns only the call.
        shadowOf(host).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // A result of 0 is PackageManager.PERMISSION_GRANTED, and request code 100 matches the
        // request checked above.
        host.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        Intent call = nextStarted(host);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(number, call.getDataString());
    }

    /** Lays the view out on a phone screen, so that lists make their rows. */
    static <T extends View> T layout(T view) {
        // The view is measured at exactly 480 by 800 pixels and laid out at the origin, so a
        // RecyclerView inside gets a real size to fill with rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    /** The latest toast's text, "" when none was shown. */
    static String toast() {
        // Returning "" instead of null lets callers compare with text(id).equals(toast()) before
        // any toast has appeared.
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A content provider that only answers queries (the phone's contacts, its gallery). */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        /**
         * onCreate returns true so the provider counts as loaded. Inserts, updates and deletes
         * change nothing and return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
