/*
 * Sends map through FoodzUtils.Send_srting_one on a background thread and passes the reply, null
 * included, to onString_is_six on the main thread. It logs "one", "two" and "three" under the tag
 * "testfor exec" at construction, background work and delivery. Fbplacesearch and TaskString_one
 * log the same tag and values, so their log lines look alike.
 */
package com.telderia.foodz.Task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RequestString_six;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.network.VolleySingleton;

import org.json.JSONObject;

public class TaskString_six extends AsyncTask<Void, Void, String> {

    private JSONObject map;
    private RequestString_six myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    public TaskString_six(RequestString_six myComponent, JSONObject map) {
        Log.e("testfor exec","one");
        this.map = map;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected String doInBackground(Void... voids) {
        Log.e("testfor exec","two");
        return FoodzUtils.Send_srting_one(requestQueue, map);
    }

    @Override
    protected void onPostExecute(String response) {
        Log.e("testfor exec","three");
        // A failed request's null reply still reaches the callback; only a null listener skips it.
        if (myComponent != null) {
            myComponent.onString_is_six(response);
        }
    }
}
