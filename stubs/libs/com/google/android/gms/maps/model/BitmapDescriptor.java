// Stand-in for the Maps SDK's marker icon: nothing is drawn, so it carries nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
