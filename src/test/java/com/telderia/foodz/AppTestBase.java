package com.telderia.foodz;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.ForType;

import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.modal.Facebook_hasura_detail;
import com.telderia.foodz.modal.Facebook_user_detail;

import stubserver.FoodzServer;

/** Starts the backend stand-in on a free loopback port and points the app at it. */
@Config(shadows = AppTestBase.AtResourceNames.class)
public abstract class AppTestBase {
    protected static FoodzServer server;

    /** Android reads "@drawable/name" in getIdentifier (the cards' images); Robolectric's lookup keeps the '@'. */
    @Implements(Resources.class)
    public static class AtResourceNames extends ShadowResources {
        @RealObject Resources real;

        @Implementation
        protected int getIdentifier(String name, String type, String pkg) {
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
        server = FoodzServer.start(Paths.get("stubs/server/data.json"), 0);
        System.setProperty("foodz.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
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
        boolean[] done = {false};
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
        waitFor("the app's requests", () -> done[0]);
    }

    /** Alice (user 1 of the stand-in's data) signed in with Facebook on an earlier launch. */
    public static SessionManager signInAlice() {
        return signIn(1, "USR001", "100001", "Alice", "tok-alice");
    }

    /** Bruno (user 2 of the stand-in's data), Alice's friend. */
    public static SessionManager signInBruno() {
        return signIn(2, "USR002", "100002", "Bruno", "tok-bruno");
    }

    static SessionManager signIn(int hasuraId, String uniqueId, String facebookId, String firstName, String token) {
        SessionManager session = new SessionManager();
        Facebook_hasura_detail hasura = new Facebook_hasura_detail();
        hasura.setHasura_id(hasuraId);
        hasura.setAuth_token(token);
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
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Idles the main looper until the condition holds (the app's tasks run on real threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible text views under the view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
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
}
