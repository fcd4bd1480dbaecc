/*
 * Sends a HashMap of string pairs through FoodzUtils.send_Fb_auth on a background thread, where
 * the sibling tasks send a JSONObject. The reply string, even a null one, goes to onfb on the main
 * thread.
 */
package com.telderia.foodz.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RequestFacebookauth;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.network.VolleySingleton;

import java.util.HashMap;

public class TaskFacebookauth extends AsyncTask<Void, Void, String> {

    /**
     * The task holds the caller's map by reference, so changing it before the background step runs
     * changes what send_Fb_auth receives.
     */
    private HashMap<String, String> map;
    private RequestFacebookauth myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    public TaskFacebookauth(RequestFacebookauth myComponent, HashMap<String, String> map) {
        this.map = map;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return FoodzUtils.send_Fb_auth(requestQueue, map);
    }

    @Override
    protected void onPostExecute(String response) {

        // A failed request's null reply still reaches the callback; only a null listener skips it.
        if (myComponent != null) {
            myComponent.onfb(response);
        }
    }
}
