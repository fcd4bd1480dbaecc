package com.telderia.foodz.callbacks;

/**
 * Task_Restaurant_People_among calls this on the UI thread, only with non-null Strings.
 */
public interface RestarauntCallbackListenerPeopleAmong {
    public void onGetRestaurants_peopleamong(String restaurants);
}
