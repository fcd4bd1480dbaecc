// Stand-in for Google Cloud Messaging: registration hands out an id made from the sender id and this app install's id.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** The same sender ids give the same id for as long as the app's data is kept. */
    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        SharedPreferences prefs = context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
        String instanceId = prefs.getString("instance_id", null);
        if (instanceId == null) {
            instanceId = UUID.randomUUID().toString();
            prefs.edit().putString("instance_id", instanceId).commit();
        }
        // The id is built on the device and no server ever sees it, so no message can reach it,
        // unlike a real GCM registration token.
        return "gcm:" + String.join(",", senderIds) + ":" + instanceId;
    }
}
