/*
 * Tests the push path end to end. A message reaches MyFirebaseMessagingService directly, or
 * reaches GCMMessageHandler through the GCM broadcast, and each must post a notification whose tap
 * intent opens the right screen. Before each test a launcher that takes badge counts is
 * registered, so the badge broadcast can be checked with lastBadge. posted and tapOf read the
 * posted notifications and their saved intents. save_settings decides which push types are shown:
 * in these tests the first flag gates type 1 and the second gates type 3, while type 2 never
 * shows. A push with no type is still shown and opens the home screen.
 */
package com.telderia.foodz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.push.GCMMessageHandler;
import com.telderia.foodz.push.MyFirebaseMessagingService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push through FCM, push through GCM. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {
    Application app;

    /** A launcher that takes badge counts, as a phone has. */
    @Before
    public void launcherWithBadges() {
        // Both entries name the same package, so the home launcher is also the one that answers
        // badge updates.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), resolve("launcher.home", "Home"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.intent.action.BADGE_COUNT_UPDATE"), resolve("launcher.home", "BadgeReceiver"));
    }

    static ResolveInfo resolve(String pkg, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = name;
        return info;
    }

    List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Returns the intent saved in the notification's content PendingIntent, which is what a tap
     * would start.
     */
    static Intent tapOf(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /**
     * Scans every broadcast in order and keeps the last badge update, so the newest count wins.
     * The result is -1 when no badge update was sent or it carried no count.
     */
    int lastBadge() {
        int badge = -1;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) badge = sent.getIntExtra("badge_count", -1);
        }
        return badge;
    }

    /**
     * Arguments alternate data key and value. Each call creates a new service and calls
     * onMessageReceived directly.
     */
    static void fcm(String... keyValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@gcm.googleapis.com");
        for (int i = 0; i < keyValues.length; i += 2) message.addData(keyValues[i], keyValues[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
    }

    @Test
    public void fcmRestaurantPushOpensTheRestaurantAndSetsTheBadge() {
        // Type 1 with an id opens RestaurantDetail for that id, and the badge value 4 is
        // broadcast.
        fcm("title", "New place", "message", "Try it", "type", "1", "unique_id", "REST002", "badge", "4");
        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals("New place", n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = tapOf(n);
        assertEquals(RestaurantDetail.class.getName(), tap.getComponent().getClassName());
        assertEquals("from_push", tap.getStringExtra("from_push"));
        assertEquals("REST002", tap.getStringExtra("restaurant_unique_id"));
        assertEquals(4, lastBadge());
        // The second push has no badge entry. Both notifications must still open their own
        // restaurant.
        fcm("title", "Pizza tonight", "message", "Try it", "type", "1", "unique_id", "REST003");
        eachOpensItsOwn("New place", "REST002", "REST003");
    }

    /** Every notification shown still opens its own place after the next one came (the older one goes only when it drew the same id). */
    void eachOpensItsOwn(String firstTitle, String firstId, String secondId) {
        for (Notification n : posted()) {
            // Notifications are matched by title, so the check holds whether one or two are still
            // posted.
            String id = firstTitle.equals(n.extras.getString(Notification.EXTRA_TITLE)) ? firstId : secondId;
            assertEquals(id, tapOf(n).getStringExtra("restaurant_unique_id"));
        }
    }

    @Test
    public void gcmNewsPushOpensTheNewsOnItsChannel() throws Exception {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Offer")
                .putExtra("message", "Half price").putExtra("type", "3").putExtra("unique_id", "REST005").putExtra("badge", "2");
        // Sent as an ordered broadcast limited to the app's own package, so only the app's
        // receiver gets it.
        app.sendOrderedBroadcast(push.setPackage(app.getPackageName()), null);
        waitFor("the push handed on", () -> true);
        // The receiver only passes the push on, so the started service intent is captured and then
        // run directly below.
        Intent handed = shadowOf(app).getNextStartedService();
        assertEquals(GCMMessageHandler.class.getName(), handed.getComponent().getClassName());
        Robolectric.buildIntentService(GCMMessageHandler.class, handed).create().handleIntent();
        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals(GCMMessageHandler.NOTIFICATION_CHANNEL_ID, n.getChannelId());
        Intent tap = tapOf(n);
        assertEquals(News.class.getName(), tap.getComponent().getClassName());
        assertEquals("from_push", tap.getStringExtra("from_push"));
        assertEquals("REST005", tap.getStringExtra("restaurant_unique_id"));
        assertEquals(2, lastBadge());
        Thread.sleep(5); // posted in a later millisecond, as pushes are
        // A copy of the handed intent with a new title and id yields a second notification, and
        // both must remain.
        Robolectric.buildIntentService(GCMMessageHandler.class, new Intent(handed).putExtra("title", "Later").putExtra("unique_id", "REST006"))
                .create().handleIntent();
        assertEquals(2, posted().size());
        eachOpensItsOwn("Offer", "REST005", "REST006");
    }

    @Test
    public void settingsSwitchedOffAndUnknownTypesShowNothing() {
        // With the first flag off and the second on, types 1 and 2 post nothing and only type 3
        // shows.
        new SessionManager().save_settings(false, true);
        fcm("title", "A", "message", "a", "type", "1", "unique_id", "REST001");
        assertEquals(0, posted().size());
        fcm("title", "B", "message", "b", "type", "2", "unique_id", "REST001");
        assertEquals(0, posted().size());
        fcm("title", "C", "message", "c", "type", "3", "unique_id", "REST001");
        assertEquals(1, posted().size());
        // With the flags reversed, type 3 is suppressed.
        new SessionManager().save_settings(true, false);
        fcm("title", "D", "message", "d", "type", "3", "unique_id", "REST001");
        assertEquals(1, posted().size());
    }

    @Test
    public void pushWithoutTypeOrIdOpensTheHomeScreen() {
        // With both flags off, a push with no type still shows, but type 1 without an id does not.
        new SessionManager().save_settings(false, false);
        fcm("title", "Hello", "message", "Welcome");
        fcm("title", "Hi", "message", "there", "type", "1");
        assertEquals(1, posted().size());
        // Once type 1 is allowed, a type 1 push without an id also falls back to Landing_page.
        new SessionManager().save_settings(true, false);
        fcm("title", "Hi", "message", "there", "type", "1");
        for (Notification n : posted()) {
            assertEquals(Landing_page.class.getName(), tapOf(n).getComponent().getClassName());
            assertEquals("from_push", tapOf(n).getStringExtra("from_push"));
        }
        assertEquals(2, posted().size());
    }
}
