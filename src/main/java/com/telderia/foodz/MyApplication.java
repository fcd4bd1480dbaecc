/*
 * onCreate runs once per process, before any activity. It stores the application context in a
 * static field and then starts the two libraries with it.
 */
package com.telderia.foodz;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.github.tamir7.contacts.Contacts;

/**
 * Application class named in the manifest. It keeps the application context, which
 * SessionManager, Apputil and VolleySingleton read when no context is passed to them, and starts
 * the Facebook SDK for the screens that use it without starting it themselves, and the contacts
 * library that Landing_page and Sponsor_dialog query.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        FacebookSdk.sdkInitialize(context);
        Contacts.initialize(context);
    }

    public static Context getAppContext() {
        // Returns null if read before onCreate has run.
        return context;
    }
}
