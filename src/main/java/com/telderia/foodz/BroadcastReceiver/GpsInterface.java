/*
 * Callback that receives one string, passed as lat_lon_flag.
 */
package com.telderia.foodz.BroadcastReceiver;

public interface GpsInterface {
    void call_GPS( String lat_lon_flag);
}
