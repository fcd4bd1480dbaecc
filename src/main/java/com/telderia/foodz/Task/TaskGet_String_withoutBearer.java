/*
 * Follows the same flow as TaskGet_String, but the background step calls
 * FoodzUtils.get_String_without_bearer instead of get_String. The reply, including null, reaches
 * onget_String on the main thread.
 */
package com.telderia.foodz.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RequestGet_String;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.network.VolleySingleton;

import org.json.JSONObject;

public class TaskGet_String_withoutBearer extends AsyncTask<Void, Void, String> {

    private JSONObject map;
    /**
     * This is a RequestGet_String, the same listener type TaskGet_String uses, so one listener can
     * serve both tasks.
     */
    private RequestGet_String myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    public TaskGet_String_withoutBearer(RequestGet_String myComponent, JSONObject map) {
        this.map = map;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The map is passed as given, and this class adds no fields or headers of its own.
        return FoodzUtils.get_String_without_bearer(requestQueue, map);
    }

    @Override
    protected void onPostExecute(String response) {

        // A failed request's null reply still reaches the callback; only a null listener skips it.
        if (myComponent != null) {
            myComponent.onget_String(response);
        }
    }
}
