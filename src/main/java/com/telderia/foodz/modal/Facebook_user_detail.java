/*
 * A data holder for a user profile, with one field for each reply key: identity, names, contact
 * details, address, status, badge values and settings. The plain getters and setters read and
 * write the fields with no checks or conversion.
 */
package com.telderia.foodz.modal;

import java.util.ArrayList;

/**
 * A user's profile as the server sends it (get_profile, create_profile, mobileauth_signup); the
 * field names are the JSON keys. SessionManager stores and rebuilds part of it.
 */
public class Facebook_user_detail {
    /**
     * The int fields read 0 and the String fields read null until a value is set.
     */
    int id;
    int hasura_userid;
    /**
     * unique_id is text while id and hasura_userid are ints; the three are separate values.
     */
    String unique_id;
    String first_name;
    String last_name;
    String middle_name;
    String nickname;
    String company_name;
    String profile_picture;
    String personal_description;
    String facebook_profile;
    String facebook_access_token;
    String email;
    String alt_email;
    String telephone;
    String alt_telephone;
    /**
     * country_code and mobile_no are stored apart, and nothing here joins them into one number.
     */
    String country_code;
    String mobile_no;
    String address;
    String city;
    String state;
    String pincode;
    String tbl_master_profile_statusunique_id;
    /**
     * Both badge values are plain ints with no range check, so a negative number passes through
     * unchanged.
     */
    int news_badge;
    int ticket_badge;
    /**
     * Starts as an empty list, so a profile with no settings gives an empty list rather than null.
     */
    ArrayList<User_setting> user_setting = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHasura_userid() {
        return hasura_userid;
    }

    public void setHasura_userid(int hasura_userid) {
        this.hasura_userid = hasura_userid;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * middle_name and the other getter-only fields have no setter, so other code can read them
     * through this class but not change them.
     */
    public String getMiddle_name() {
        return middle_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getPersonal_description() {
        return personal_description;
    }

    public void setPersonal_description(String personal_description) {
        this.personal_description = personal_description;
    }

    public void setFacebook_profile(String facebook_profile) {
        this.facebook_profile = facebook_profile;
    }

    public String getFacebook_access_token() {
        return facebook_access_token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAlt_email() {
        return alt_email;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAlt_telephone() {
        return alt_telephone;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }

    public String getTbl_master_profile_statusunique_id() {
        return tbl_master_profile_statusunique_id;
    }

    public int getNews_badge() {
        return news_badge;
    }

    public int getTicket_badge() {
        return ticket_badge;
    }

    public ArrayList<User_setting> getUser_setting() {
        // Returns the stored list itself, not a copy, so changes made by a caller change this
        // profile.
        return user_setting;
    }
}
