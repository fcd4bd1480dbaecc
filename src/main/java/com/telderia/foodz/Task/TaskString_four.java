package com.telderia.foodz.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RequestString_four;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.json.Requestor;
import com.telderia.foodz.network.VolleySingleton;

import org.json.JSONObject;

/**
 * Same Send_srting request as TaskString. Only the callback differs: the reply goes to
 * onString_is_four. Each instance executes once.
 */
public class TaskString_four extends AsyncTask<Void, Void, String> {

    private JSONObject map;
    private RequestString_four myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    // Read when the task is made: the next call may set Endpoints.urlactionname before this one runs.
    private String url = Endpoints.getCustomRequestUrl();

    public TaskString_four(RequestString_four myComponent, JSONObject map) {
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
            myComponent.onString_is_four(response);
        }
    }
}
