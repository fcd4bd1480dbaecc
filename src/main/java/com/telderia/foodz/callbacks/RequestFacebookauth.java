/*
 * Declares one method, onfb, passing the implementer a String response.
 */
package com.telderia.foodz.callbacks;

public interface RequestFacebookauth {
    public void onfb(String response);
}
