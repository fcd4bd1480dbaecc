/*
 * Declares one method, onString_map, handing the implementer one String.
 */
package com.telderia.foodz.callbacks;

public interface RequestString_map {
    public void onString_map(String response);
}
