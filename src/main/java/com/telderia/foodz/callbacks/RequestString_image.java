/*
 * Declares one method, onString_image, handing the implementer one String.
 */
package com.telderia.foodz.callbacks;

public interface RequestString_image {
    public void onString_image(String response);
}
