/*
 * Receives GCM broadcasts and passes each intent, retargeted to GCMMessageHandler, to that service
 * while holding a wake lock, which the service releases through completeWakefulIntent.
 */
package com.telderia.foodz.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("received push","success");

        ComponentName comp = new ComponentName(context.getPackageName(), GCMMessageHandler.class.getName());

        startWakefulService( context,(intent.setComponent(comp)));
        // RESULT_OK reports the broadcast as handled.
        setResultCode(Activity.RESULT_OK);
    }
}
