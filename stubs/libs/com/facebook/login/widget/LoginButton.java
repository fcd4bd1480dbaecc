// Stand-in for the Facebook SDK's LoginButton: a click signs in the account named by the system property foodz.facebook.account (token "fb:" + id), and is cancelled without it.
package com.facebook.login.widget;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {

    private static final int REQUEST_CODE = 0xFB;
    private static final String EXTRA_TOKEN = "access_token";

    private Fragment fragment;
    private CallbackManager callbackManager;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        super.setOnClickListener(v -> logIn());
    }

    /** Permissions are not checked by the stand-in. */
    public void setReadPermissions(List<String> permissions) {
    }

    /** The sign-in result goes to this fragment's onActivityResult. */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<LoginResult> callback) {
        callbackManager = manager;
        manager.register(REQUEST_CODE, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
            if (resultCode == Activity.RESULT_OK && token != null) {
                AccessToken accessToken = new AccessToken(token);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            } else {
                callback.onCancel();
            }
        });
    }

    /**
     * No login screen or Facebook app is opened here, unlike the real LoginButton, which starts a
     * login activity; the result is posted straight to the fragment, or else to the callback
     * manager, and is dropped when neither is set.
     */
    private void logIn() {
        String account = System.getProperty("foodz.facebook.account");
        final Intent data = new Intent();
        final int resultCode;
        if (account != null && !account.isEmpty()) {
            data.putExtra(EXTRA_TOKEN, "fb:" + account);
            resultCode = Activity.RESULT_OK;
        } else {
            resultCode = Activity.RESULT_CANCELED;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment != null) {
                fragment.onActivityResult(REQUEST_CODE, resultCode, data);
            } else if (callbackManager != null) {
                callbackManager.onActivityResult(REQUEST_CODE, resultCode, data);
            }
        });
    }
}
