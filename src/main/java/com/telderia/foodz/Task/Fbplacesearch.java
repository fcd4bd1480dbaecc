/*
 * Runs one FoodzUtils.Send_fbresponse call with map on an AsyncTask background thread, using the
 * shared Volley request queue. A non-null reply goes to the listener's onPlace_response on the
 * main thread. It logs "one", "two" and "three" under one tag at construction, at the start of
 * background work and at delivery.
 */
package com.telderia.foodz.Task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.PlaceResponseListener;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.network.VolleySingleton;

import org.json.JSONObject;

public class Fbplacesearch extends AsyncTask<Void, Void, String> {

    private JSONObject map;
    private PlaceResponseListener myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    public Fbplacesearch(PlaceResponseListener myComponent, JSONObject map) {
        Log.e("testfor exec", "one");
        this.map = map;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected String doInBackground(Void... voids) {
        Log.e("testfor exec", "two");
        return FoodzUtils.Send_fbresponse(requestQueue, map);
    }

    @Override
    protected void onPostExecute(String response) {
        Log.e("testfor exec", "three");
        // A null reply is dropped silently, so the listener never hears about that request.
        if (myComponent != null && response != null) {
            myComponent.onPlace_response(response);
        }
    }
}
