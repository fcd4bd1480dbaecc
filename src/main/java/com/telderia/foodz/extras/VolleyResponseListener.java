/*
 * Callback through which a caller receives an error message string.
 */
package com.telderia.foodz.extras;

public interface VolleyResponseListener {
    void onError(String message);

}
