/*
 * Task_Restaurant_List calls this on the UI thread with non-null lists.
 */
package com.telderia.foodz.callbacks;

import com.telderia.foodz.modal.Restaurant;

import java.util.ArrayList;

public interface RestarauntCallbackListener {
    public void onGetRestaurants(ArrayList<Restaurant> restaurants);
}
