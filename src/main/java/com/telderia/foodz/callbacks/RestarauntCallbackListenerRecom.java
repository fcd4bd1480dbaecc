package com.telderia.foodz.callbacks;

/**
 * Task_Restaurant_Recom calls this on the UI thread, with null when the request failed.
 */
public interface RestarauntCallbackListenerRecom {
    public void onGetRestaurants_recom(String restaurants);
}
