/*
 * A plain holder for one Places search result: its name, place id, vicinity text and coordinates,
 * filled through setters.
 */
package com.telderia.foodz.modal;

/**
 * One place found by the Places search in Add_restaurant_dialog.
 */
public class Add_rest_modal {
    String id;
    String name;
    String place_id;
    /**
     * Null until setVicinity is called, as are the other strings.
     */
    String vicinity;
    /**
     * The coordinates are doubles and stay 0.0 until set.
     */
    double lat_is;
    double long_is;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getVicinity() {
        return vicinity;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    public void setLat_is(double lat_is) {
        this.lat_is = lat_is;
    }

    public void setLong_is(double long_is) {
        this.long_is = long_is;
    }
}
