/*
 * Fetches a restaurant list on a background thread by calling FoodzUtils.GetRestaurant with the
 * Volley request queue and the JSON object from the constructor. It then passes the list to the
 * listener's onGetRestaurants on the UI thread. All inputs are fixed at construction, so a new
 * instance is needed for each request.
 */
package com.telderia.foodz.Task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RestarauntCallbackListener;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.modal.Restaurant;
import com.telderia.foodz.network.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONObject;

public class Task_Restaurant_List extends AsyncTask<Void, Void, ArrayList<Restaurant>> {
 private RestarauntCallbackListener myComponent;
    private JSONObject map;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;


    public Task_Restaurant_List(RestarauntCallbackListener myComponent , JSONObject m)
    {
        Log.e("fragmentstats","request");
        this.map=m;
        this.myComponent=myComponent;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue  = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<Restaurant> doInBackground(Void... params) {
        Log.e("fragmentstats","dsadas");
        return FoodzUtils.GetRestaurant(requestQueue, map);
    }

    @Override
    protected void onPostExecute(ArrayList<Restaurant> restaurants) {
        // A null list is dropped without any callback, so the listener hears nothing in that case.
        if (myComponent != null && restaurants!=null){
            myComponent.onGetRestaurants(restaurants);}
    }
}
