package com.telderia.foodz.callbacks;

import com.telderia.foodz.modal.Menumodal;

import java.util.ArrayList;

/**
 * Passes a Menumodal list despite the method name onGetRestaurants.
 */
public interface RequestMenu {
    public void onGetRestaurants(ArrayList<Menumodal> menu);
}
