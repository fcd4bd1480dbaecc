// Stand-in for the Places API's Place: the place a picker hands back in its result Intent's extras.
package com.google.android.gms.location.places;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

public class Place {

    /** Extras of a picker's result Intent: name and address (String), latitude and longitude (double). */
    public static final String EXTRA_NAME = "place_name";
    public static final String EXTRA_ADDRESS = "place_address";
    public static final String EXTRA_LATITUDE = "place_latitude";
    public static final String EXTRA_LONGITUDE = "place_longitude";

    private final String name;
    private final String address;
    private final LatLng latLng;

    private Place(String name, String address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    /** The place in a picker's result, or null when there is none. */
    public static Place fromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_NAME)) {
            return null;
        }
        // Missing coordinates give a null LatLng here, whereas a Place from the real API always
        // has one.
        LatLng latLng = data.hasExtra(EXTRA_LATITUDE) && data.hasExtra(EXTRA_LONGITUDE)
                ? new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0)) : null;
        return new Place(data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_ADDRESS), latLng);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public String toString() {
        return "Place{" + name + ", " + address + ", " + latLng + "}";
    }
}
