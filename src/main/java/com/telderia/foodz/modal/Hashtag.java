/*
 * A parcelable wrapper around one hashtag string, so a Restaurant's hashtags can travel in an
 * Intent.
 */
package com.telderia.foodz.modal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hashtag of a restaurant (key restaurant_hashtag), carried inside a parcelled Restaurant.
 */
public class Hashtag implements Parcelable {

    String hashtag;

    public Hashtag() {
    }

    /**
     * Reads the single string that writeToParcel writes, so the two must change together.
     */
    protected Hashtag(Parcel in) {
        hashtag = in.readString();
    }

    public String getHashtag() {
        return hashtag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hashtag);
    }

    /**
     * Parcel finds this by name when the parcel is read, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<Hashtag> CREATOR = new Creator<Hashtag>() {
        @Override
        public Hashtag createFromParcel(Parcel in) {
            return new Hashtag(in);
        }

        @Override
        public Hashtag[] newArray(int size) {
            return new Hashtag[size];
        }
    };
}
