/*
 * Calls FoodzUtils.GetRestaurant_trend on a background thread with the Volley queue, the JSON
 * object and the action name taken at construction. It then delivers the String reply to the
 * listener's onGetRestaurants_trend on the UI thread.
 */
package com.telderia.foodz.Task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RestarauntCallbackListenerTrend;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.network.VolleySingleton;

import org.json.JSONObject;

public class Task_Restaurant_Trend extends AsyncTask<Void, Void, String> {
 private RestarauntCallbackListenerTrend myComponent;
    private JSONObject map;
    String action_name;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    /**
     * m is held by reference, not copied. action_name goes unchanged to
     * FoodzUtils.GetRestaurant_trend.
     */
    public Task_Restaurant_Trend(RestarauntCallbackListenerTrend myComponent, JSONObject m, String action_name) {
        Log.e("fragmentstats", "request");
        this.map = m;
        this.action_name = action_name;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        // The queue is fetched once, on the constructing thread, and reused by doInBackground on
        // the worker thread.
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected String doInBackground(Void... params) {
        return FoodzUtils.GetRestaurant_trend(requestQueue, map, action_name);
    }

    @Override
    protected void onPostExecute(String response) {
        // A failed request's null reply still reaches the callback; only a null listener skips it.
        if (myComponent != null) {
            myComponent.onGetRestaurants_trend(response);
        }
    }
}
