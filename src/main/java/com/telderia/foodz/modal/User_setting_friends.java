/*
 * Carries a single hashtag string between Android components by implementing Parcelable:
 * writeToParcel writes the one field, and CREATOR rebuilds the object through the Parcel
 * constructor.
 */
package com.telderia.foodz.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class User_setting_friends implements Parcelable {
    public static final Creator<User_setting_friends> CREATOR = new Creator<User_setting_friends>() {
        @Override
        public User_setting_friends createFromParcel(Parcel in) {
            return new User_setting_friends(in);
        }

        @Override
        public User_setting_friends[] newArray(int size) {
            return new User_setting_friends[size];
        }
    };
    String users_hash_tag_csv;

    public User_setting_friends() {
    }

    /**
     * Must read fields in the same order writeToParcel writes them; with one field that is this
     * single readString.
     */
    protected User_setting_friends(Parcel in) {
        users_hash_tag_csv = in.readString();
    }

    public String getUsers_hash_tag_csv() {
        return users_hash_tag_csv;
    }

    public void setUsers_hash_tag_csv(String users_hash_tag_csv) {
        this.users_hash_tag_csv = users_hash_tag_csv;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(users_hash_tag_csv);
    }
}
