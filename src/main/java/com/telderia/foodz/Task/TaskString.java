package com.telderia.foodz.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RequestString;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.json.Requestor;
import com.telderia.foodz.network.VolleySingleton;

import org.json.JSONObject;

/**
 * Sends map as Send_srting does, off the main thread. The numbered TaskString variants send the
 * same call and differ only in callback.
 */
public class TaskString extends AsyncTask<Void, Void, String> {

    private JSONObject map;
    private RequestString myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    // Read when the task is made: the next call may set Endpoints.urlactionname before this one runs.
    private String url = Endpoints.getCustomRequestUrl();

    public TaskString(RequestString myComponent, JSONObject map) {
        this.map = map;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return Requestor.getting_string(requestQueue, url, map);
    }

    @Override
    protected void onPostExecute(String response) {

        // A failed request's null reply still reaches the callback; only a null listener skips it.
        if (myComponent != null) {
            myComponent.onString_is(response);
        }
    }
}
