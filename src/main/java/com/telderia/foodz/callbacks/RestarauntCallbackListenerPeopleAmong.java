package com.telderia.foodz.callbacks;

/**
 * Task_Restaurant_People_among calls this on the UI thread, with null when the request failed.
 */
public interface RestarauntCallbackListenerPeopleAmong {
    public void onGetRestaurants_peopleamong(String restaurants);
}
