/*
 * Groups one paged result: three int counters for pages and position, plus two lists of Restaurant
 * called trend and popular. The class is not Parcelable, so it cannot go into a Parcel as a whole,
 * though each Restaurant inside it can.
 */
package com.telderia.foodz.modal;

import java.util.ArrayList;

public class Result_api {
    int pagecount;
    /**
     * is_more is an int rather than a boolean, so callers compare it against a number themselves.
     */
    int is_more;
    int current_array;
    ArrayList<Restaurant> trend;
    ArrayList<Restaurant> popular;

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public int getCurrent_array() {
        return current_array;
    }

    public void setCurrent_array(int current_array) {
        this.current_array = current_array;
    }

    public ArrayList<Restaurant> getTrend() {
        return trend;
    }

    public void setTrend(ArrayList<Restaurant> trend) {
        this.trend = trend;
    }

    public ArrayList<Restaurant> getPopular() {
        return popular;
    }

    public void setPopular(ArrayList<Restaurant> popular) {
        this.popular = popular;
    }
}
