/*
 * Declares one method, onVerifyotp, passing the implementer a single String.
 */
package com.telderia.foodz.callbacks;

public interface RequestVerifyotp {
    public void onVerifyotp(String otp);
}
