// Stand-in for the Facebook SDK's AccessToken: the signed-in token, kept in the app's preferences (FacebookSdk.sdkInitialize must have run).
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        SharedPreferences prefs = prefs();
        // Without sdkInitialize this returns null, while the SDK throws its not-initialized
        // exception.
        String token = prefs == null ? null : prefs.getString("token", null);
        return token == null ? null : new AccessToken(token);
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString("token", accessToken == null ? null : accessToken.token).commit();
        }
    }

    private static SharedPreferences prefs() {
        Context context = FacebookSdk.getApplicationContext();
        return context == null ? null : context.getSharedPreferences("facebook_stand_in", Context.MODE_PRIVATE);
    }
}
