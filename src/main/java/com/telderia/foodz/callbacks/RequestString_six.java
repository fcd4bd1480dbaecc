/*
 * Declares one method, onString_is_six, handing the implementer one String.
 */
package com.telderia.foodz.callbacks;

public interface RequestString_six {
    public void onString_is_six(String response);
}
