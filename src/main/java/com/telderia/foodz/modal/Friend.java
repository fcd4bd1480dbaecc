/*
 * A parcelable record of the friend who recommended a restaurant. It holds the picture, profile,
 * first name, hashtag and message as five strings, written and read in one fixed order.
 */
package com.telderia.foodz.modal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend who recommended a restaurant (key recommended_by), carried inside a parcelled
 * Restaurant.
 */
public class Friend implements Parcelable {

    String profile_picture;
    String facebook_profile;
    String first_name;
    String hashtag_used;
    String shared_message;

    /**
     * Builds a Friend outside a parcel; all its fields stay null.
     */
    public Friend() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; change both together.
     */
    protected Friend(Parcel in) {
        profile_picture = in.readString();
        facebook_profile = in.readString();
        first_name = in.readString();
        hashtag_used = in.readString();
        shared_message = in.readString();
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getFacebook_profile() {
        return facebook_profile;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getHashtag_used() {
        return hashtag_used;
    }

    public String getShared_message() {
        return shared_message;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so absent fields come back as null.
        dest.writeString(profile_picture);
        dest.writeString(facebook_profile);
        dest.writeString(first_name);
        dest.writeString(hashtag_used);
        dest.writeString(shared_message);
    }

    /**
     * Parcel looks up this CREATOR by name when a Restaurant reads its Friend, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel in) {
            return new Friend(in);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };
}
