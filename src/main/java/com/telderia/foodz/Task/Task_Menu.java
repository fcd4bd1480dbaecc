package com.telderia.foodz.Task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RequestMenu;
import com.telderia.foodz.extras.Parser;
import com.telderia.foodz.json.Endpoints;
import com.telderia.foodz.json.Requestor;
import com.telderia.foodz.modal.Menumodal;
import com.telderia.foodz.network.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Fetches a list of Menumodal as GetMenu does, off the main thread. The list is passed to
 * onGetMenu. Each instance executes once.
 */
public class Task_Menu extends AsyncTask<Void, Void, ArrayList<Menumodal>> {

    private JSONObject map;
    private RequestMenu myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    // Read when the task is made: the next call may set Endpoints.urlactionname before this one runs.
    private String url = Endpoints.getCustomRequestUrl();

    public Task_Menu(RequestMenu myComponent, JSONObject map) {
        Log.e("fragmentstats", "request");
        this.map = map;
        this.myComponent = myComponent;

        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<Menumodal> doInBackground(Void... voids) {
        Log.e("fragmentstats", "dsadas");
        return Parser.parseMenu(Requestor.GetRestaurantlists(requestQueue, url, map));
    }

    @Override
    protected void onPostExecute(ArrayList<Menumodal> menu) {

        // Only a null list is dropped. An empty list still reaches onGetMenu, which must
        // handle zero items.
        if (myComponent != null && menu != null) {
            myComponent.onGetMenu(menu);
        }
    }
}
