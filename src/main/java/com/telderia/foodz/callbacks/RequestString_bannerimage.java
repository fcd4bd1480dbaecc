package com.telderia.foodz.callbacks;

/**
 * Single callback carrying one String named banner_three to the implementer.
 */
public interface RequestString_bannerimage {
    public void onString_bannerimage(String banner_three);
}
