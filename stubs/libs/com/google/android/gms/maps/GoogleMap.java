// Stand-in for the Maps SDK's GoogleMap: keeps markers, camera position and listeners; no map is drawn, SupportMapFragment lists the markers as tappable rows.
package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private OnMarkerClickListener onMarkerClickListener;
    private LinearLayout markerList;

    GoogleMap() {
    }

    /** Shows the markers in this list (null: nowhere). */
    void attach(LinearLayout markerList) {
        this.markerList = markerList;
        showMarkers();
    }

    /** Map type, buildings and the my-location dot change nothing that is drawn. */
    public void setMapType(int type) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    /**
     * This is accepted even without a location permission, unlike the real map, which throws
     * SecurityException then.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        showMarkers();
        return marker;
    }

    public void clear() {
        markers.clear();
        showMarkers();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.change.apply(cameraPosition);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The move is instant and onFinish runs before this returns, whereas the real map animates
     * over durationMs and calls back when the animation ends.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    private void showMarkers() {
        if (markerList == null) {
            return;
        }
        markerList.removeAllViews();
        for (final Marker marker : markers) {
            TextView row = new TextView(markerList.getContext());
            row.setText(marker.getTitle() != null ? marker.getTitle() : String.valueOf(marker.getPosition()));
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(v -> onMarkerTap(marker));
            markerList.addView(row);
        }
    }

    /** A tap goes to the listener; unless it returns true, the camera centres on the marker. */
    private void onMarkerTap(Marker marker) {
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
            cameraPosition = new CameraPosition(marker.getPosition(), cameraPosition.zoom,
                    cameraPosition.tilt, cameraPosition.bearing);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();
    }
}
