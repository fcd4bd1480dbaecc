/*
 * Requests a string by passing map to FoodzUtils.get_String off the main thread, then delivers the
 * result, null or not, to onget_String. TaskGet_String_withoutBearer uses the same listener type
 * and method but calls get_String_without_bearer, so a listener cannot tell from the callback
 * which task replied.
 */
package com.telderia.foodz.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RequestGet_String;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.network.VolleySingleton;

import org.json.JSONObject;

public class TaskGet_String extends AsyncTask<Void, Void, String> {

    private JSONObject map;
    private RequestGet_String myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    public TaskGet_String(RequestGet_String myComponent, JSONObject map) {
        this.map = map;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    /**
     * Runs on an AsyncTask worker thread, so it must not touch views.
     */
    @Override
    protected String doInBackground(Void... voids) {
        return FoodzUtils.get_String(requestQueue, map);
    }

    @Override
    protected void onPostExecute(String response) {

        // A failed request's null reply still reaches the callback; only a null listener skips it.
        if (myComponent != null) {
            myComponent.onget_String(response);
        }
    }
}
