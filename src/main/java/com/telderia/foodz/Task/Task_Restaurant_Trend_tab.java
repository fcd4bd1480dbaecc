/*
 * Calls FoodzUtils.GetRestaurant_trend_tab on a background thread with the Volley queue, JSON
 * object and action name captured in the constructor. It then hands the resulting Result_api to
 * the listener's onGetRestaurants_trend on the UI thread.
 */
package com.telderia.foodz.Task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RestarauntCallbackListenerTrend_tab;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.modal.Result_api;
import com.telderia.foodz.network.VolleySingleton;

import org.json.JSONObject;

public class Task_Restaurant_Trend_tab extends AsyncTask<Void, Void, Result_api> {
 private RestarauntCallbackListenerTrend_tab myComponent;
    private JSONObject map;
    String action_name;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    /**
     * m is kept by reference, not copied. action_name goes unchanged to
     * FoodzUtils.GetRestaurant_trend_tab.
     */
    public Task_Restaurant_Trend_tab(RestarauntCallbackListenerTrend_tab myComponent, JSONObject m, String action_name) {
        Log.e("fragmentstats", "request");
        this.map = m;
        this.action_name = action_name;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected Result_api doInBackground(Void... params) {
        return FoodzUtils.GetRestaurant_trend_tab(requestQueue, map, action_name);
    }

    @Override
    protected void onPostExecute(Result_api result) {
        // Unlike the String-based tasks, a null result is dropped here, so the listener is never
        // called with null.
        if (myComponent != null && result != null) {
            myComponent.onGetRestaurants_trend(result);
        }
    }
}
