/*
 * Sends map through FoodzUtils.Send_srting_map on a background thread and passes the reply string,
 * null included, to onString_map on the main thread.
 */
package com.telderia.foodz.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RequestString_map;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.network.VolleySingleton;

import org.json.JSONObject;

/**
 * An AsyncTask instance runs only once, and calling execute again throws IllegalStateException, so
 * create one per request.
 */
public class TaskString_map extends AsyncTask<Void, Void, String> {

    private JSONObject map;
    private RequestString_map myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    public TaskString_map(RequestString_map myComponent, JSONObject map) {
        this.map = map;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Whatever Send_srting_map returns becomes the response argument of onPostExecute
        // unchanged.
        return FoodzUtils.Send_srting_map(requestQueue, map);
    }

    @Override
    protected void onPostExecute(String response) {

        // A failed request's null reply still reaches the callback; only a null listener skips it.
        if (myComponent != null) {
            myComponent.onString_map(response);
        }
    }
}
