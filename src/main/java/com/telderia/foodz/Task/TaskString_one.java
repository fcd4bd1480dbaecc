package com.telderia.foodz.Task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RequestString_one;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.json.Requestor;
import com.telderia.foodz.network.VolleySingleton;

import org.json.JSONObject;

/**
 * Sends map as Send_srting_one does, which TaskString_six also uses. The reply reaches
 * onString_is_one on the main thread. Each instance executes only once.
 */
public class TaskString_one extends AsyncTask<Void, Void, String> {

    private JSONObject map;
    private RequestString_one myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    // Read when the task is made: the next call may set Endpoints.urlactionname before this one runs.
    private String url = Endpoints.getCustomRequestUrl();

    public TaskString_one(RequestString_one myComponent, JSONObject map) {
        Log.e("testfor exec","one");
        this.map = map;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected String doInBackground(Void... voids) {
        Log.e("testfor exec","two");
        return Requestor.getting_string(requestQueue, url, map);
    }

    @Override
    protected void onPostExecute(String response) {
        Log.e("testfor exec","three");
        // A failed request's null reply still reaches the callback; only a null listener skips it.
        if (myComponent != null) {
            myComponent.onString_is_one(response);
        }
    }
}
