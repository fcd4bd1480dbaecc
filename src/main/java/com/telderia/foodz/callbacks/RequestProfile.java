/*
 * Declares onString_is, the same signature RequestString uses, taking a String.
 */
package com.telderia.foodz.callbacks;

public interface RequestProfile {
    public void onString_is(String response);
}
