package com.telderia.foodz.callbacks;

import com.telderia.foodz.modal.Menumodal;

import java.util.ArrayList;

/**
 * Passes a restaurant's menu items to the implementer.
 */
public interface RequestMenu {
    public void onGetMenu(ArrayList<Menumodal> menu);
}
