/*
 * Declares one method, blob, which hands the implementer a String.
 */
package com.telderia.foodz.callbacks;

public interface RequestBlob {
    public void blob(String blob);
}
