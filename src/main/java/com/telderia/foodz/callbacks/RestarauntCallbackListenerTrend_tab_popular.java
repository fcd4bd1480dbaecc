/*
 * Task_Restaurant_Trend_tab_popular calls this on the UI thread, never with null.
 */
package com.telderia.foodz.callbacks;

import com.telderia.foodz.modal.Result_api;

public interface RestarauntCallbackListenerTrend_tab_popular {
    public void onGetRestaurants_popular(Result_api restaurants);
}
