package com.telderia.foodz.callbacks;

/**
 * Task_Restaurant_Trend calls this on the UI thread, with null when the request failed.
 */
public interface RestarauntCallbackListenerTrend {
    public void onGetRestaurants_trend(String restaurants);
}
