/*
 * Holds a restaurant record like Restaurant, minus the address field and the is_partner flag, and
 * can be flattened into an Android Parcel and rebuilt from one. Every value except the three lists
 * and four flags is a String stored exactly as set. writeToParcel and the Parcel constructor must
 * visit the same fields in the same order, because the Parcel keeps values by position alone.
 * Because its field set differs, its parcel layout is not the same as Restaurant's, so one class's
 * parcel cannot be read back as the other.
 */
package com.telderia.foodz.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Restaurant_ticket implements Parcelable {
    /**
     * Fields are package-private, so classes in this package can reach them without the setters.
     */
    String id;
    String unique_id;
    String restaurant_name;
    /**
     * Coordinates are kept as text; callers must parse them and cope with null or malformed
     * values.
     */
    String geolocation_lat;
    String geolocation_long;
    String city;
    String description;

    /**
     * Average cost is also a String, with no numeric check anywhere in this class.
     */
    String avg_cost;
    String mobile;
    public String getFood_type_detail() {
        return food_type_detail;
    }

    public void setFood_type_detail(String food_type_detail) {
        this.food_type_detail = food_type_detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * Writes 28 strings, then four flag bytes, then three typed lists. The Parcel constructor
     * reads this sequence back position by position, so the two methods must change together or
     * every later field is read into the wrong place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.banner_image);
        dest.writeString(this.food_type);
        dest.writeString(this.food_type_detail);
        dest.writeString(this.mobile);
        dest.writeString(this.alt_mobile);
        dest.writeString(this.email);
        dest.writeString(this.website);
        dest.writeString(this.distance);
        dest.writeString(this.telephone);
        dest.writeString(this.restaurant_facebook_page);
        dest.writeString(this.trend_score_img);
        dest.writeString(this.booking_url);
        dest.writeString(this.menu_url);
        dest.writeString(this.friendscount);
        dest.writeString(this.source_url);
        // payment_types directly follows source_url here because this class has no address field;
        // the same adjacency must hold in the constructor.
        dest.writeString(this.payment_types);
        dest.writeString(this.no_of_seats);
        dest.writeString(this.max_group_limit);
        dest.writeString(this.trend_score);
        dest.writeString(this.trend_ratio);
        dest.writeString(this.geolocation_long);
        dest.writeString(this.city);
        dest.writeString(this.id);
        dest.writeString(this.unique_id);
        dest.writeString(this.description);
        dest.writeString(this.avg_cost);
        dest.writeString(this.restaurant_name);
        dest.writeString(this.geolocation_lat);
        // Each flag is written as byte 1 for true or 0 for false; there is no partner flag between
        // bookmarked and sponsored, unlike Restaurant.
        dest.writeByte(this.is_bookmarked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_sponsered ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_recommended_by_me ? (byte) 1 : (byte) 0);
        dest.writeByte(this.use_bonus ? (byte) 1 : (byte) 0);
        // Each list is written as a count followed by its elements, or as -1 when the list is
        // null, so null survives the round trip as null.
        dest.writeTypedList(this.restaurant_hashtag);
        dest.writeTypedList(this.recommended_by);
        dest.writeTypedList(this.food_discount);
    }

    String alt_mobile;
    String source_url;
    String menu_url;
    String restaurant_facebook_page;
    String email;
    String website;
    String booking_url;
    String payment_types;
    String max_group_limit;
    String no_of_seats;
    String trend_score;
    String trend_ratio;
    String trend_score_img;
    String banner_image;
    String food_type;
    /**
     * food_type_detail is declared here among the other Strings, and the accessors near the top of
     * the class use it.
     */
    String food_type_detail;
    String friendscount;



    /**
     * distance and telephone are part of the parcel layout no matter where they are declared.
     */
    String distance;
    String telephone;
    /**
     * The lists stay null until they are set; readers must check before iterating.
     */
    ArrayList<Fooddiscount> food_discount;
    ArrayList<Hashtag> restaurant_hashtag;
    ArrayList<Friend> recommended_by;
    /**
     * Flags start false on an object built with the no-argument constructor.
     */
    boolean is_bookmarked;
    boolean is_sponsered;
    boolean is_recommended_by_me;
    boolean use_bonus;

    /**
     * Leaves Strings and lists null and flags false, for callers to fill through the setters.
     */
    public Restaurant_ticket() {

    }

    /**
     * Returns the stored list, not a copy, so edits made through it change this object.
     */
    public ArrayList<Fooddiscount> getFood_discount() {
        return food_discount;
    }

    /**
     * Keeps the caller's list reference, so both sides see later changes to it.
     */
    public void setFood_discount(ArrayList<Fooddiscount> food_discount) {
        this.food_discount = food_discount;
    }

    public String getFriendscount() {
        return friendscount;
    }

    public void setFriendscount(String friendscount) {
        this.friendscount = friendscount;
    }

    public ArrayList<Hashtag> getRestaurant_hashtag() {
        return restaurant_hashtag;
    }

    public void setRestaurant_hashtag(ArrayList<Hashtag> restaurant_hashtag) {
        this.restaurant_hashtag = restaurant_hashtag;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getMenu_url() {
        return menu_url;
    }

    public void setMenu_url(String menu_url) {
        this.menu_url = menu_url;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRestaurant_facebook_page() {
        return restaurant_facebook_page;
    }

    public void setRestaurant_facebook_page(String restaurant_facebook_page) {
        this.restaurant_facebook_page = restaurant_facebook_page;
    }


    public String getTrend_score_img() {
        return trend_score_img;
    }

    public void setTrend_score_img(String trend_score_img) {
        this.trend_score_img = trend_score_img;
    }

    public String getBooking_url() {
        return booking_url;
    }

    public void setBooking_url(String booking_url) {
        this.booking_url = booking_url;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAlt_mobile() {
        return alt_mobile;
    }

    public void setAlt_mobile(String alt_mobile) {
        this.alt_mobile = alt_mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPayment_types() {
        return payment_types;
    }

    public void setPayment_types(String payment_types) {
        this.payment_types = payment_types;
    }

    public String getNo_of_seats() {
        return no_of_seats;
    }

    public void setNo_of_seats(String no_of_seats) {
        this.no_of_seats = no_of_seats;
    }

    public String getMax_group_limit() {
        return max_group_limit;
    }

    public void setMax_group_limit(String max_group_limit) {
        this.max_group_limit = max_group_limit;
    }

    public String getTrend_score() {
        return trend_score;
    }

    public void setTrend_score(String trend_score) {
        this.trend_score = trend_score;
    }

    public String getTrend_ratio() {
        return trend_ratio;
    }

    public void setTrend_ratio(String trend_ratio) {
        this.trend_ratio = trend_ratio;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getFood_type() {
        return food_type;
    }

    public void setFood_type(String food_type) {
        this.food_type = food_type;
    }

    public ArrayList<Friend> getRecommended_by() {
        return recommended_by;
    }

    public void setRecommended_by(ArrayList<Friend> recommended_by) {
        this.recommended_by = recommended_by;
    }

    /**
     * The flag getters return the raw field value without any derivation.
     */
    public boolean getIs_bookmarked() {
        return is_bookmarked;
    }

    public void setIs_bookmarked(boolean is_bookmarked) {
        this.is_bookmarked = is_bookmarked;
    }

    public boolean getIs_sponsered() {
        return is_sponsered;
    }

    public void setIs_sponsered(boolean is_sponsered) {
        this.is_sponsered = is_sponsered;
    }

    public boolean is_recommended_by_me() {
        return is_recommended_by_me;
    }

    public void setIs_recommended_by_me(boolean is_recommended_by_me) {
        this.is_recommended_by_me = is_recommended_by_me;
    }

    public boolean isUse_bonus() {
        return use_bonus;
    }

    public void setUse_bonus(boolean use_bonus) {
        this.use_bonus = use_bonus;
    }

    public String getGeolocation_long() {
        return geolocation_long;
    }

    public void setGeolocation_long(String geolocation_long) {
        this.geolocation_long = geolocation_long;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvg_cost() {
        return avg_cost;
    }

    public void setAvg_cost(String avg_cost) {
        this.avg_cost = avg_cost;
    }

    public String getRestaurant_name() {
        return restaurant_name;
    }

    public void setRestaurant_name(String restaurant_name) {
        this.restaurant_name = restaurant_name;
    }

    public String getGeolocation_lat() {
        return geolocation_lat;
    }

    public void setGeolocation_lat(String geolocation_lat) {
        this.geolocation_lat = geolocation_lat;
    }

    /**
     * Reads 28 strings, four flag bytes and three lists in exactly the order writeToParcel wrote
     * them. It is protected, so outside this package and its subclasses instances are rebuilt
     * through CREATOR.
     */
    protected Restaurant_ticket(Parcel in) {
        this.banner_image = in.readString();
        this.food_type = in.readString();
        this.food_type_detail = in.readString();
        this.mobile = in.readString();
        this.alt_mobile = in.readString();
        this.email = in.readString();
        this.website = in.readString();
        this.distance = in.readString();
        this.telephone = in.readString();
        this.restaurant_facebook_page = in.readString();
        this.trend_score_img = in.readString();
        this.booking_url = in.readString();
        this.menu_url = in.readString();
        this.friendscount = in.readString();
        this.source_url = in.readString();
        this.payment_types = in.readString();
        this.no_of_seats = in.readString();
        this.max_group_limit = in.readString();
        this.trend_score = in.readString();
        this.trend_ratio = in.readString();
        this.geolocation_long = in.readString();
        this.city = in.readString();
        this.id = in.readString();
        this.unique_id = in.readString();
        this.description = in.readString();
        this.avg_cost = in.readString();
        this.restaurant_name = in.readString();
        this.geolocation_lat = in.readString();
        // A non-zero byte means true, so a stored 1 gives true and 0 gives false.
        this.is_bookmarked = in.readByte() != 0;
        this.is_sponsered = in.readByte() != 0;
        this.is_recommended_by_me = in.readByte() != 0;
        this.use_bonus = in.readByte() != 0;
        // Each list is rebuilt through its element type's CREATOR; a count of -1 yields null and 0
        // yields an empty list.
        this.restaurant_hashtag = in.createTypedArrayList(Hashtag.CREATOR);
        this.recommended_by = in.createTypedArrayList(Friend.CREATOR);
        this.food_discount = in.createTypedArrayList(Fooddiscount.CREATOR);
    }

    /**
     * The framework looks this field up by its name, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<Restaurant_ticket> CREATOR = new Creator<Restaurant_ticket>() {
        @Override
        public Restaurant_ticket createFromParcel(Parcel in) {
            return new Restaurant_ticket(in);
        }

        @Override
        public Restaurant_ticket[] newArray(int size) {
            return new Restaurant_ticket[size];
        }
    };
}
