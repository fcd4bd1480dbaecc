/*
 * Holds a weekday with its bonus and ticket values as three Strings and can be flattened into an
 * Android Parcel and rebuilt from one. The Parcel constructor reads weekday, bonus_value and
 * ticket_value in the same order that writeToParcel writes them, so the two must change together.
 */
package com.telderia.foodz.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class Retaurant_tickets_setup implements Parcelable {
    String weekday;
    String bonus_value;
    String ticket_value;

    /**
     * Leaves all three values null until they are set.
     */
    public Retaurant_tickets_setup(){

    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getBonus_value() {
        return bonus_value;
    }

    public void setBonus_value(String bonus_value) {
        this.bonus_value = bonus_value;
    }

    public String getTicket_value() {
        return ticket_value;
    }

    public void setTicket_value(String ticket_value) {
        this.ticket_value = ticket_value;
    }

    /**
     * Protected, so code outside this package and its subclasses rebuilds instances through
     * CREATOR; the read order mirrors writeToParcel.
     */
    protected Retaurant_tickets_setup(Parcel in) {
        weekday = in.readString();
        bonus_value = in.readString();
        ticket_value = in.readString();
    }

    /**
     * Found by the framework through its name, so its name and modifiers must stay as they are.
     */
    public static final Creator<Retaurant_tickets_setup> CREATOR = new Creator<Retaurant_tickets_setup>() {
        @Override
        public Retaurant_tickets_setup createFromParcel(Parcel in) {
            return new Retaurant_tickets_setup(in);
        }

        @Override
        public Retaurant_tickets_setup[] newArray(int size) {
            return new Retaurant_tickets_setup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also accepts null, and readString gives back null for it, so unset values
        // survive the round trip.
        dest.writeString(weekday);
        dest.writeString(bonus_value);
        dest.writeString(ticket_value);
    }
}
