// Stand-in for the Facebook SDK's app invite dialog: the invite is only logged.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        Log.i("AppInviteDialog", "invite " + content.getApplinkUrl() + " preview " + content.getPreviewImageUrl());
    }
}
