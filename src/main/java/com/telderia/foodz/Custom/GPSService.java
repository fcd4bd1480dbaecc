/*
 * The constructor only fetches the LocationManager. getLocation seeds the shared coordinates from
 * the newest last-known fix and registers the single static listener with every enabled provider.
 * closeGPS unregisters that listener. Because the coordinates and the listener are static, every
 * instance reads, and can stop, the same updates.
 */
package com.telderia.foodz.Custom;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Finds the device's position through LocationManager. The newest last-known fix of the enabled
 * providers is kept in latitude/longitude (read by Apputil.getcurrent_*), and later fixes update
 * them until closeGPS. The listener is shared, so any instance can close it.
 */
public class GPSService {

    /**
     * Stays 0.0 until the first fix arrives.
     */
    public static double latitude;
    public static double longitude;

    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationManager locationManager;

    public GPSService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void getLocation() {
        try {
            Location best = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // The newest fix wins by time; for example, a network fix at 2000 ms beats a GPS
                // fix at 1000 ms.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
                // Zero time and zero distance deliver every update, and the main looper runs the
                // callbacks on the main thread whatever thread calls this.
                locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
            if (best != null) {
                // The seed goes through the listener so that one path sets both coordinates; with
                // no fix, they keep their previous values.
                listener.onLocationChanged(best);
            }
        } catch (SecurityException e) {
            Log.e("GPSService", "no location permission: " + e.getMessage());
        }
    }

    public void closeGPS() {
        locationManager.removeUpdates(listener);
    }
}
