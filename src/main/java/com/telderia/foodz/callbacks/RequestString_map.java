package com.telderia.foodz.callbacks;

/**
 * Single callback carrying one String named map to the implementer.
 */
public interface RequestString_map {
    public void onString_map(String map);
}
