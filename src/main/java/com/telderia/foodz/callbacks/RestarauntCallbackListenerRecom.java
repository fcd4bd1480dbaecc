package com.telderia.foodz.callbacks;

/**
 * Task_Restaurant_Recom calls this on the UI thread, only with a non-null String.
 */
public interface RestarauntCallbackListenerRecom {
    public void onGetRestaurants_recom(String restaurants);
}
