/*
 * Sends map together with the blob_str string through FoodzUtils.Send_blob on a background thread,
 * then passes a non-null reply to the listener's blob method on the main thread.
 */
package com.telderia.foodz.Task;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.RequestBlob;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.network.VolleySingleton;

import org.json.JSONObject;

public class TaskBlob extends AsyncTask<Void, Void, String> {

    private JSONObject map;
    private RequestBlob myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;
    /**
     * Package-private, unlike the other fields; it is stored unchanged and passed as the third
     * argument of Send_blob.
     */
    String blob_str;

    public TaskBlob(RequestBlob myComponent, JSONObject map, String blob_is) {
        this.map = map;
        this.myComponent = myComponent;
        this.blob_str = blob_is;
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return FoodzUtils.Send_blob(requestQueue, map, blob_str);
    }

    @Override
    protected void onPostExecute(String response) {

        // Null replies are skipped, so no callback fires for them.
        if (myComponent != null && response != null) {
            myComponent.blob(response);
        }
    }
}
