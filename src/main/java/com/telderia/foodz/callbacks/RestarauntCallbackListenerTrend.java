package com.telderia.foodz.callbacks;

/**
 * Task_Restaurant_Trend calls this on the UI thread, only with non-null Strings.
 */
public interface RestarauntCallbackListenerTrend {
    public void onGetRestaurants_trend(String restaurants);
}
