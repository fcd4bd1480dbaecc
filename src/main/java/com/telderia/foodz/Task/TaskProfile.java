/*
 * Sends a HashMap of string pairs through FoodzUtils.Send_profilesrting on a background thread and
 * hands a non-null reply to onString_is on the main thread.
 */
package com.telderia.foodz.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RequestProfile;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.network.VolleySingleton;

import java.util.HashMap;

public class TaskProfile extends AsyncTask<Void, Void, String> {

    private HashMap<String, String> map;
    private RequestProfile myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    /**
     * Use one instance per request, because an AsyncTask cannot be executed twice.
     */
    public TaskProfile(RequestProfile myComponent, HashMap<String, String> map) {
        this.map = map;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return FoodzUtils.Send_profilesrting(requestQueue, map);
    }

    @Override
    protected void onPostExecute(String response) {

        // Unlike TaskString_map or TaskGet_String, this drops a null reply and does not call
        // onString_is.
        if (myComponent != null && response != null) {
            myComponent.onString_is(response);
        }
    }
}
