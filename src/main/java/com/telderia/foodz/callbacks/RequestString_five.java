/*
 * Declares one method, onString_is_five, handing the implementer one String.
 */
package com.telderia.foodz.callbacks;

public interface RequestString_five {
    public void onString_is_five(String response);
}
