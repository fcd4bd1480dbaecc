// Stand-in for the Facebook SDK's share dialog: the app creates one but shares through the Graph (me/feed).
package com.facebook.share.widget;

import android.app.Activity;
import android.app.Fragment;

public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public ShareDialog(Fragment fragment) {
    }
}
