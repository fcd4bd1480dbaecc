/*
 * Task_Restaurant_Trend_tab calls this on the UI thread with non-null results.
 */
package com.telderia.foodz.callbacks;

import com.telderia.foodz.modal.Result_api;

public interface RestarauntCallbackListenerTrend_tab {
    public void onGetRestaurants_trend(Result_api restaurants);
}
