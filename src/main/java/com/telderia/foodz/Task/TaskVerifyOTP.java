/*
 * Sends a HashMap of string pairs through FoodzUtils.Send_otp on a background thread and gives a
 * non-null reply to onVerifyotp on the main thread.
 */
package com.telderia.foodz.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RequestVerifyotp;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.network.VolleySingleton;

import java.util.HashMap;

public class TaskVerifyOTP extends AsyncTask<Void, Void, String> {

    /**
     * Held by reference and read only when doInBackground runs.
     */
    private HashMap<String, String> map;
    private RequestVerifyotp myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    public TaskVerifyOTP(RequestVerifyotp myComponent, HashMap<String, String> map) {
        this.map = map;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return FoodzUtils.Send_otp(requestQueue, map);
    }

    @Override
    protected void onPostExecute(String response) {

        // A null reply is dropped without any call, so the listener must not count on always
        // hearing back.
        if (myComponent != null && response != null) {
            myComponent.onVerifyotp(response);
        }
    }
}
