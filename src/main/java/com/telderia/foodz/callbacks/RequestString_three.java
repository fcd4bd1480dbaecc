/*
 * Declares one method, onString_is_three, handing the implementer one String.
 */
package com.telderia.foodz.callbacks;

public interface RequestString_three {
    public void onString_is_three(String response);
}
