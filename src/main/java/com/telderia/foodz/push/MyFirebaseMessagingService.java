/*
 * Handles Firebase Cloud Messaging data messages. onMessageReceived copies the title, message,
 * type, unique_id and badge entries into fields and applies the user-setting gate before calling
 * displayCustomNotification, which sets the launcher badge, registers channel "my_channel_01" on
 * API 26+, picks the screen to open from type and unique_id, and posts the notification. Fields
 * are never reset, so a key absent from a message keeps the value left by an earlier message on
 * this service instance.
 */
package com.telderia.foodz.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telderia.foodz.Landing_page;
import com.telderia.foodz.News;
import com.telderia.foodz.R;
import com.telderia.foodz.RestaurantDetail;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.modal.User_setting;
import com.telderia.foodz.utils.Apputil;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    int notId_push = 0;
    String title = "";
    String message = "";
    String type = "";
    String unique_id = "";
    String badge = "";
    SessionManager sessionManager = new SessionManager();
    User_setting user_setting = new User_setting();

    /**
     * Fetched lazily on the first displayCustomNotification call and reused by later calls on this
     * instance.
     */
    private NotificationManager notifManager;
    private NotificationChannel mChannel;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        Log.e("iamhereforpush", "key, " + remoteMessage.getData().keySet().size());
        if (remoteMessage.getData().size() > 0) {
        }
        // Keys match ignoring case, so "Title" and "title" both set title and the entry iterated
        // last wins; keys outside the five are only logged.
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key.equalsIgnoreCase("message")) {
                message = value;
            }
            if (key.equalsIgnoreCase("title")) {
                title = value;
            }
            if (key.equalsIgnoreCase("type")) {
                type = value;
            }
            if (key.equalsIgnoreCase("unique_id")) {
                unique_id = value;
            }
            if (key.equalsIgnoreCase("badge")) {
                badge = value;
            }
            Log.e("iamhereforpush", "key, " + key + " value " + value);

        }

        // Read fresh on every message so a change to the settings applies to the next push.
        user_setting = sessionManager.get_User_setting();

        // Same gate as GCMMessageHandler: type "1" needs notifications enabled, type "3" needs
        // suggestions enabled, any other non-empty type such as "2" shows nothing, and an empty
        // type always shows.
        if (!Apputil.isEmpty(type)) {
            if (type.equalsIgnoreCase("1") && user_setting.isEnable_notification()) {
                displayCustomNotification(title, message);
            }
            if (type.equalsIgnoreCase("3") && user_setting.isEnable_suggestions()) {
                displayCustomNotification(title, message);
            }
        } else {
            displayCustomNotification(title, message);
        }


    }

    /**
     * Registers "my_channel_01". This id must match the one given to Notification.Builder in
     * displayCustomNotification, or the notification has no channel on API 26+.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Foodz";
            String description = "Foodz channel image";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("my_channel_01", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * description carries the message field passed in by onMessageReceived; type, unique_id and
     * badge are still read from the fields.
     */
    private void displayCustomNotification(String title, String description) {

        Log.e("pushmessahecontent", description + " dsada " + title);
        // A non-numeric badge makes Integer.parseInt throw NumberFormatException before any
        // notification is built.
        if (!Apputil.isEmpty(badge)) {
            ShortcutBadger.applyCount(getApplicationContext(), Integer.parseInt(badge));
        }

        // Runs on every message; on API 26+ it has to come before the Notification.Builder below
        // that names the channel.
        createNotificationChannel();

        notId_push= Apputil.two_randomnum();

        Context context =  getBaseContext();
        Intent intent;

        // Routing needs both type and unique_id: "1" opens RestaurantDetail and "3" opens News,
        // each with unique_id under restaurant_unique_id, while anything else, including type "1"
        // with an empty unique_id, opens Landing_page.
        if(!Apputil.isEmpty(type)&&!Apputil.isEmpty(unique_id)){
            if(type.equalsIgnoreCase("1")){
                intent = new Intent(context, RestaurantDetail.class);
                intent.putExtra("from_push","from_push");
                intent.putExtra("restaurant_unique_id",unique_id);

            }else if(type.equalsIgnoreCase("3")){
                intent = new Intent(context, News.class);
                intent.putExtra("from_push","from_push");
                intent.putExtra("restaurant_unique_id",unique_id);
            }else {
                intent = new Intent(context, Landing_page.class);
                intent.putExtra("from_push","from_push");
            }
        }else {
            intent = new Intent(context, Landing_page.class);
            intent.putExtra("from_push","from_push");
        }

        // Needed because the activity is launched from a service context rather than from another
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // This value is both the request code and, on API 26+, the notification id.
        notId_push= Apputil.two_randomnum();
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.appuser);

        // The notification's own id as the request code gives each notification its own
        // PendingIntent, so tapping an older one opens its own extras.
        PendingIntent pendIntent = PendingIntent.getActivity(context, notId_push, intent,PendingIntent.FLAG_UPDATE_CURRENT);

        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // API 26+ uses the platform builder tied to "my_channel_01"; older versions use the compat
        // builder with the default notification sound and the primary colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification newMessageNotification = new Notification.Builder(this, "my_channel_01")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setContentIntent(pendIntent)
                    .setAutoCancel(true)
                    .build();

            // Issue the notification.
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.notify(/*notification id*/notId_push, newMessageNotification);
        } else {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                    .setSound(defaultSoundUri)
                    .setSmallIcon(getNotificationIcon())
                    .setContentIntent(pendIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(description));
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // With the fixed id 1251, each new push below API 26 replaces the notification still
            // shown instead of adding another.
            notificationManager.notify(1251, notificationBuilder.build());
        }
    }

    /**
     * Both branches yield R.mipmap.ic_launcher, so the API check does not change the result.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_launcher : R.mipmap.ic_launcher;
    }

    /**
     * On API 26+ this only registers the "quartermaster" channel with lights and vibration and
     * picks a random id, posting nothing; below API 26 it sets the badge, routes by type and
     * unique_id as displayCustomNotification does, and posts a notification built from the title
     * and message fields.
     */
    private void createNotification() {
        int uniqueId = (int) System.currentTimeMillis();
        Log.e("iamhereforpush", "key, " + uniqueId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("iamhereforpush", "key, " + uniqueId);
            NotificationManager mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // Any exception from channel setup, including one from a null NotificationManager, is
            // caught and only logged.
            try {
                CharSequence name = "quartermaster";
                String id = "quartermaster";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                // Values alternate off and on durations in milliseconds, starting with a 100 ms
                // pause.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotificationManager.createNotificationChannel(notificationChannel);
                notId_push = Apputil.two_randomnum();
            } catch (Exception e) {
                Log.e("iamhereforpush", "key, " + e.getLocalizedMessage());
            }

        } else {


            if (!Apputil.isEmpty(badge)) {
                int badge_int = Integer.parseInt(badge);
                ShortcutBadger.applyCount(getApplicationContext(), badge_int);
            }

            Context context = getBaseContext();
            Intent intent;

            if (!Apputil.isEmpty(type) && !Apputil.isEmpty(unique_id)) {
                if (type.equalsIgnoreCase("1")) {
                    intent = new Intent(context, RestaurantDetail.class);
                    intent.putExtra("from_push", "from_push");
                    intent.putExtra("restaurant_unique_id", unique_id);

                } else if (type.equalsIgnoreCase("3")) {
                    intent = new Intent(context, News.class);
                    intent.putExtra("from_push", "from_push");
                    intent.putExtra("restaurant_unique_id", unique_id);
                } else {
                    intent = new Intent(context, Landing_page.class);
                    intent.putExtra("from_push", "from_push");
                }
            } else {
                intent = new Intent(context, Landing_page.class);
                intent.putExtra("from_push", "from_push");
            }

            notId_push = Apputil.two_randomnum();
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.appuser);

            // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent
            // whose extras are replaced by the latest intent, so older notifications open the
            // newest target.
            PendingIntent pendIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.appuser)
                    .setContentTitle(title)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setLargeIcon(icon)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(pendIntent);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Uses the random notId_push drawn on each call, so successive calls normally add
            // notifications rather than replace one.
            mNotificationManager.notify(/*notification id*/notId_push, mBuilder.build());
        }
    }

}
