/*
 * Parcelable wrapper around one list of Retaurant_tickets_setup, so the list can travel inside an
 * Android Intent or Bundle. writeToParcel writes only that list, and the Parcel constructor reads
 * it back with the element type's CREATOR. Any field added later must be written and read in the
 * same order in both places.
 */
package com.telderia.foodz.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Fooddiscount implements Parcelable {

    public Fooddiscount() {
    }

    /**
     * Used only by CREATOR to rebuild an object from a parcel.
     */
    protected Fooddiscount(Parcel in) {
        retaurant_tickets_setup = in.createTypedArrayList(Retaurant_tickets_setup.CREATOR);
    }

    public ArrayList<Retaurant_tickets_setup> getRetaurant_tickets_setup() {
        return retaurant_tickets_setup;
    }

    public void setRetaurant_tickets_setup(ArrayList<Retaurant_tickets_setup> retaurant_tickets_setup) {
        this.retaurant_tickets_setup = retaurant_tickets_setup;
    }

    private ArrayList<Retaurant_tickets_setup> retaurant_tickets_setup;

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(retaurant_tickets_setup);
    }

    public static final Creator<Fooddiscount> CREATOR = new Creator<Fooddiscount>() {
        @Override
        public Fooddiscount createFromParcel(Parcel in) {
            return new Fooddiscount(in);
        }

        @Override
        public Fooddiscount[] newArray(int size) {
            return new Fooddiscount[size];
        }
    };
}
