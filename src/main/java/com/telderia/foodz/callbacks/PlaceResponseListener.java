/*
 * Declares one method, onPlace_response, passing the implementer one String.
 */
package com.telderia.foodz.callbacks;

public interface PlaceResponseListener {
    public void onPlace_response(String response);
}
