/*
 * Declares one method, onString_is_four, handing the implementer one String.
 */
package com.telderia.foodz.callbacks;

public interface RequestString_four {
    public void onString_is_four(String response);
}
