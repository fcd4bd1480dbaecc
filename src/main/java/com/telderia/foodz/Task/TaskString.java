package com.telderia.foodz.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.network.VolleySingleton;

import org.json.JSONObject;

/**
 * Sends map through Send_srting off the main thread. The numbered TaskString variants send the
 * same call and differ only in callback.
 */
public class TaskString extends AsyncTask<Void, Void, String> {

    private JSONObject map;
    private RequestString myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    public TaskString(RequestString myComponent, JSONObject map) {
        this.map = map;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected String doInBackground(Void... voids) {
        String listMovies = FoodzUtils.Send_srting(requestQueue, map);
        return listMovies;
    }

    @Override
    protected void onPostExecute(String otp) {

        // A null reply or listener skips the callback silently.
        if (myComponent != null && otp != null) {
            myComponent.onString_is(otp);
        }
    }
}
