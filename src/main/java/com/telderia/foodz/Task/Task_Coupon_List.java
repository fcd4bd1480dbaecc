/*
 * Fetches a list of Mytickets through FoodzUtils.GetCoupon on a background thread and passes a
 * non-null list to onGetCoupon on the main thread. It logs under the "fragmentstats" tag when
 * built and when the background step starts.
 */
package com.telderia.foodz.Task;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.telderia.foodz.callbacks.CouponCallbackListener;
import com.telderia.foodz.extras.FoodzUtils;
import com.telderia.foodz.modal.Mytickets;
import com.telderia.foodz.network.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The third type parameter makes onPostExecute receive the list itself rather than a string.
 */
public class Task_Coupon_List extends AsyncTask<Void, Void, ArrayList<Mytickets>> {

    private JSONObject map;
    private CouponCallbackListener myComponent;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    public Task_Coupon_List(CouponCallbackListener myComponent, JSONObject map) {
        Log.e("fragmentstats", "request");
        this.map = map;
        this.myComponent = myComponent;

        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();
    }

    @Override
    protected ArrayList<Mytickets> doInBackground(Void... voids) {
        Log.e("fragmentstats", "dsadas");
        return FoodzUtils.GetCoupon(requestQueue, map);
    }

    @Override
    protected void onPostExecute(ArrayList<Mytickets> coupons) {

        // Only a null list is skipped, and an empty list is still passed on.
        if (myComponent != null && coupons != null) {
            myComponent.onGetCoupon(coupons);
        }
    }
}
