/*
 * Posts map through FoodzUtils.send_Fb_profile on an AsyncTask worker thread. Whatever reply comes
 * back, null included, goes to oncreate_profile on the main thread. As with any AsyncTask, each
 * instance can be executed only once, and a second execute throws.
 */
package com.telderia.foodz.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RequestFacebook_createprofile;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.network.VolleySingleton;

import org.json.JSONObject;

public class TaskFacebook_createprofile extends AsyncTask<Void, Void, String> {

    private JSONObject map;
    private RequestFacebook_createprofile myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    public TaskFacebook_createprofile(RequestFacebook_createprofile myComponent, JSONObject map) {
        this.map = map;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        // The shared request queue is taken here on the constructing thread and is used later from
        // the worker thread.
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return FoodzUtils.send_Fb_profile(requestQueue, map);
    }

    @Override
    protected void onPostExecute(String response) {

        // A failed request's null reply still reaches the callback; only a null listener skips it.
        if (myComponent != null) {
            myComponent.oncreate_profile(response);
        }
    }
}
