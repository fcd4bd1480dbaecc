package com.telderia.foodz.Task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RestarauntCallbackListenerPeopleAmong;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.network.VolleySingleton;

import org.json.JSONObject;

/**
 * One-shot fetch returning a String. An AsyncTask instance throws if executed twice, so build a
 * new task per request.
 */
public class Task_Restaurant_People_among extends AsyncTask<Void, Void, String> {
 private RestarauntCallbackListenerPeopleAmong myComponent;
    private JSONObject map;
    String action_name;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    /**
     * action_name is stored unchanged and handed to FoodzUtils.GetRestaurant_people with
     * m. m is kept by reference, not copied.
     */
    public Task_Restaurant_People_among(RestarauntCallbackListenerPeopleAmong myComponent, JSONObject m, String action_name) {
        Log.e("fragmentstats", "request");
        this.map = m;
        this.action_name = action_name;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected String doInBackground(Void... params) {
        Log.e("fragmentstats", "dsadas");
        return FoodzUtils.GetRestaurant_people(requestQueue, map, action_name);
    }

    @Override
    protected void onPostExecute(String response) {
        // A failed request's null reply still reaches the callback; only a null listener skips it.
        if (myComponent != null) {
            myComponent.onGetRestaurants_peopleamong(response);
        }
    }
}
