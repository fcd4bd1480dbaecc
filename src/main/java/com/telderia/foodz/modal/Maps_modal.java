/*
 * Bean for one restaurant map entry: unique id, name, latitude and longitude, trend icon and trend
 * score. The coordinates are primitive doubles, so an entry never given coordinates reads as 0.0,
 * 0.0 rather than null. The trend values stay strings, so callers must parse the score themselves
 * before comparing it.
 */
package com.telderia.foodz.modal;

public class Maps_modal {

    private String restaurant_uniqueid;
    private String restaurant_name;
    /**
     * Decimal degrees as doubles; nothing here checks the range, so the valid ranges of plus or
     * minus 90 and 180 are left to callers.
     */
    private double geo_latitude;
    private double geo_longtitude;
    private String trend_icon;
    /**
     * Stored as text, not as a number.
     */
    private String trend_score;

    public String getRestaurant_uniqueid() {
        return restaurant_uniqueid;
    }

    public void setRestaurant_uniqueid(String restaurant_uniqueid) {
        this.restaurant_uniqueid = restaurant_uniqueid;
    }

    public String getRestaurant_name() {
        return restaurant_name;
    }

    public void setRestaurant_name(String restaurant_name) {
        this.restaurant_name = restaurant_name;
    }

    public double getGeo_latitude() {
        return geo_latitude;
    }

    public void setGeo_latitude(double geo_latitude) {
        this.geo_latitude = geo_latitude;
    }

    public double getGeo_longtitude() {
        return geo_longtitude;
    }

    public void setGeo_longtitude(double geo_longtitude) {
        this.geo_longtitude = geo_longtitude;
    }

    public String getTrend_icon() {
        return trend_icon;
    }

    public void setTrend_icon(String trend_icon) {
        this.trend_icon = trend_icon;
    }

    public String getTrend_score() {
        return trend_score;
    }

    public void setTrend_score(String trend_score) {
        this.trend_score = trend_score;
    }
}
