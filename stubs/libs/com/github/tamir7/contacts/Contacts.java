// Stand-in for the com.github.tamir7.contacts library (not served): entry point to the phone's contacts.
package com.github.tamir7.contacts;

import android.content.Context;

/** initialize(context) once (the application does it), then getQuery() for each read. */
public final class Contacts {

    private static Context context;

    private Contacts() {
    }

    public static void initialize(Context context) {
        Contacts.context = context.getApplicationContext();
    }

    public static Query getQuery() {
        if (context == null) throw new IllegalStateException("Contacts.initialize(context) was not called");
        return new Query(context);
    }
}
