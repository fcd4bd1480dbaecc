/*
 * Handles a GCM push that GcmBroadcastReceiver hands to this IntentService while holding a wake
 * lock. onHandleIntent copies title, message, type, unique_id and badge from the intent extras
 * into fields, loads the user's settings, and calls createNotification, which reads those fields
 * to set the launcher badge, pick the screen to open and post the notification. Type "1" is posted
 * only when notifications are enabled and type "3" only when suggestions are enabled; any other
 * non-empty type posts nothing, while an empty type always posts. The final completeWakefulIntent
 * call releases the receiver's wake lock.
 */
package com.telderia.foodz.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telderia.foodz.Landing_page;
import com.telderia.foodz.News;
import com.telderia.foodz.R;
import com.telderia.foodz.RestaurantDetail;
import com.telderia.foodz.helper.SessionManager;
import com.telderia.foodz.modal.User_setting;
import com.telderia.foodz.utils.Apputil;

import me.leolin.shortcutbadger.ShortcutBadger;

public class GCMMessageHandler extends IntentService {
/**
 * Channel id for API 26+ notifications; createNotification registers it on each call before
 * posting.
 */
public static final String NOTIFICATION_CHANNEL_ID = "10001";
    int notId_push=0;
    String title="";
    String message="";
    String type="";
    String unique_id="";
    String badge="";
    /**
     * Built with no context and queried on each intent, so the latest stored settings decide what
     * is shown.
     */
    SessionManager sessionManager= new SessionManager();
    User_setting user_setting=new User_setting();

    public GCMMessageHandler() {
        super("GCMMessageHandler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        Log.e("push_coming","push_coming");
        // With no extras the fields keep their earlier values, either the initial empty strings or
        // those left by a previous intent this instance handled.
        if (extras != null) {
            title=extras.getString("title");
            message=extras.getString("message");
            type=extras.getString("type");
            unique_id=extras.getString("unique_id");
            badge=extras.getString("badge");
        }
        user_setting=sessionManager.get_User_setting();

        if(!Apputil.isEmpty(type)){
            if(type.equalsIgnoreCase("1")&&user_setting.isEnable_notification()){
                createNotification();
            }if(type.equalsIgnoreCase("3")&&user_setting.isEnable_suggestions()){
                createNotification();
            }
        }else {
            createNotification();
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


    private void createNotification(){

        if(!Apputil.isEmpty(badge)){
            // A non-numeric badge makes parseInt throw NumberFormatException, so
            // createNotification stops before posting anything.
            int badge_int=Integer.parseInt(badge);
            ShortcutBadger.applyCount(getApplicationContext(), badge_int);
        }

        Context context=getBaseContext();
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

        // Used as the notification id only below API 26; API 26+ uses uniqueId instead.
        notId_push = Apputil.two_randomnum();
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.appuser);

        // The cast keeps the low 32 bits of the millisecond clock, so two pushes in the same
        // millisecond share an id.
        int uniqueId = (int) System.currentTimeMillis();
        // The id as the request code gives each notification its own PendingIntent and extras.
        PendingIntent pendIntent = PendingIntent.getActivity(context, uniqueId, intent,PendingIntent.FLAG_UPDATE_CURRENT);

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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager != null) {
                CharSequence name = "Foodz";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                // Creating a channel whose id already exists keeps its first importance, so
                // calling this on every push leaves the original channel settings in place.
                mNotificationManager.createNotificationChannel(mChannel);
                mNotificationManager.notify(uniqueId, mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID).build());
            }
        } else {
            if (mNotificationManager != null) {
                mNotificationManager.notify(notId_push, mBuilder.build());
            }
        }
    }


}
