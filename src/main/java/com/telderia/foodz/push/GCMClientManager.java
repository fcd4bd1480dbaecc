/*
 * Gets a push registration id for each sender project and caches it in private shared preferences.
 * registerIfNeeded answers at once from the cache. Otherwise it registers on an AsyncTask and
 * stores the new id before calling the handler.
 */
package com.telderia.foodz.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Gets this device's push registration id for a sender. The id is kept, so a later call hands
 * back the kept one; otherwise it is registered off the main thread. The handler runs on the
 * main thread.
 */
public class GCMClientManager {

    private static final String PREFS = "gcm_client";
    private static final String PROPERTY_REG_ID = "registration_id";

    public interface RegistrationCompletedHandler {
        void onSuccess(String registrationId, boolean isNewRegistration);
    }

    private Context context;
    private String projectNumber;

    public GCMClientManager(Activity activity, String projectNumber) {
        // Keeps the application context, so the manager does not hold on to the activity.
        this.context = activity.getApplicationContext();
        this.projectNumber = projectNumber;
    }

    public void registerIfNeeded(final RegistrationCompletedHandler handler) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // There is one entry per project: the key is "registration_id_" followed by projectNumber.
        final String key = PROPERTY_REG_ID + "_" + projectNumber;
        String stored = prefs.getString(key, "");
        // A stored id is handed back synchronously on the calling thread, with isNewRegistration
        // false.
        if (!stored.isEmpty()) {
            handler.onSuccess(stored, false);
            return;
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // register is a blocking network call, which is why it runs on the background
                    // thread.
                    return GoogleCloudMessaging.getInstance(context).register(projectNumber);
                } catch (Exception e) {
                    Log.e("GCMClientManager", "registration failed: " + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String registrationId) {
                // On failure nothing is stored and the handler is not called, so the next call
                // tries again.
                if (registrationId != null) {
                    prefs.edit().putString(key, registrationId).apply();
                    handler.onSuccess(registrationId, true);
                }
            }
        }.execute();
    }
}
