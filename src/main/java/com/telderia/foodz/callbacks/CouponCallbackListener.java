/*
 * Declares one method, onGetCoupon, passing the implementer a list of Mytickets.
 */
package com.telderia.foodz.callbacks;

import com.telderia.foodz.modal.Mytickets;

import java.util.ArrayList;

public interface CouponCallbackListener {
    public void onGetCoupon(ArrayList<Mytickets> coupons);
}
