/*
 * Declares one method, oncreate_profile, passing the implementer a single String.
 */
package com.telderia.foodz.callbacks;

public interface RequestFacebook_createprofile {
    public void oncreate_profile(String profile);
}
