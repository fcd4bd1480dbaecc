package com.telderia.foodz.callbacks;

/**
 * Single callback carrying the new banner URL to the implementer.
 */
public interface RequestString_bannerimage {
    public void onString_bannerimage(String banner_url);
}
