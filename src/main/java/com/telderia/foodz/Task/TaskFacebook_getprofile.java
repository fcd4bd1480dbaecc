/*
 * Fetches a profile by handing map to FoodzUtils.get_Fb_profile on a background thread. The result
 * string, possibly null, goes to onget_profile on the main thread. Build a new instance for each
 * request, since an AsyncTask executes only once.
 */
package com.telderia.foodz.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RequestFacebook_getprofile;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.network.VolleySingleton;

import org.json.JSONObject;

public class TaskFacebook_getprofile extends AsyncTask<Void, Void, String> {

    private JSONObject map;
    private RequestFacebook_getprofile myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    public TaskFacebook_getprofile(RequestFacebook_getprofile myComponent, JSONObject map) {
        this.map = map;
        this.myComponent = myComponent;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return FoodzUtils.get_Fb_profile(requestQueue, map);
    }

    /**
     * Runs on the main thread after doInBackground returns, so the listener may touch views
     * directly.
     */
    @Override
    protected void onPostExecute(String response) {

        // A failed request's null reply still reaches the callback; only a null listener skips it.
        if (myComponent != null) {
            myComponent.onget_profile(response);
        }
    }
}
