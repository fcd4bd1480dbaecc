/*
 * Declares one method, onget_String, passing the implementer a String response.
 */
package com.telderia.foodz.callbacks;

public interface RequestGet_String {
    public void onget_String(String response);
}
