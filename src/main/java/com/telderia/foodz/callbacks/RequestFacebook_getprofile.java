/*
 * Declares one method, onget_profile, passing the implementer a single String.
 */
package com.telderia.foodz.callbacks;

public interface RequestFacebook_getprofile {
    public void onget_profile(String profile);
}
