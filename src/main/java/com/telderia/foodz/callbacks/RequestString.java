/*
 * Declares onString_is, matching RequestProfile's signature, taking one String argument.
 */
package com.telderia.foodz.callbacks;

public interface RequestString {
    public void onString_is(String response);
}
