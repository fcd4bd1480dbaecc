/*
 * Declares one method, onString_is_two, handing the implementer one String.
 */
package com.telderia.foodz.callbacks;

public interface RequestString_two {
    public void onString_is_two(String response);
}
