/*
 * Declares one method, onString_is_one, handing the implementer one String.
 */
package com.telderia.foodz.callbacks;

public interface RequestString_one {
    public void onString_is_one(String response);
}
