/*
 * Holds one user's settings as plain fields, each reached through a getter and setter that do no
 * checking: timestamps, identifiers, cuisine, a hashtag string and three boolean flags. The push
 * handlers fetch an instance through SessionManager and read isEnable_notification and
 * isEnable_suggestions to decide whether type "1" and type "3" messages are shown. Booleans
 * default to false, so an instance whose flags were never set suppresses both of those types.
 * Fields are package-private, so classes in this package can also read and write them directly.
 */
package com.telderia.foodz.modal;

public class User_setting {
    /**
     * Timestamps are kept as raw strings; nothing here parses or formats them.
     */
    String created_at;
    String cuisine;
    boolean enable_notification;
    boolean enable_suggestions;
    String id;
    String modified_at;
    String tbl_master_languageunique_id;
    String tbl_user_profileunique_id;
    String unique_id;
    /**
     * Kept as one string exactly as given; this class never splits it into separate tags.
     */
    String users_hash_tag_csv;
    boolean share_on_fb;

    /**
     * Stored as a String, so any use as a count needs parsing by the caller.
     */
    String free_restaurant_create_count;
    public boolean isShare_on_fb() {
        return share_on_fb;
    }

    public void setShare_on_fb(boolean share_on_fb) {
        this.share_on_fb = share_on_fb;
    }

    public boolean isEnable_notification() {
        return enable_notification;
    }

    public void setEnable_notification(boolean enable_notification) {
        this.enable_notification = enable_notification;
    }

    public boolean isEnable_suggestions() {
        return enable_suggestions;
    }

    public void setEnable_suggestions(boolean enable_suggestions) {
        this.enable_suggestions = enable_suggestions;
    }

    public String getTbl_master_languageunique_id() {
        return tbl_master_languageunique_id;
    }

    public void setTbl_master_languageunique_id(String tbl_master_languageunique_id) {
        this.tbl_master_languageunique_id = tbl_master_languageunique_id;
    }

    public String getUsers_hash_tag_csv() {
        return users_hash_tag_csv;
    }

    public void setUsers_hash_tag_csv(String users_hash_tag_csv) {
        this.users_hash_tag_csv = users_hash_tag_csv;
    }

    public String getCuisine() {
        return cuisine;
    }

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }

    public String getModified_at() {
        return modified_at;
    }

    public void setModified_at(String modified_at) {
        this.modified_at = modified_at;
    }

    public String getTbl_user_profileunique_id() {
        return tbl_user_profileunique_id;
    }

    public void setTbl_user_profileunique_id(String tbl_user_profileunique_id) {
        this.tbl_user_profileunique_id = tbl_user_profileunique_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public String getFree_restaurant_create_count() {
        return free_restaurant_create_count;
    }

    public void setFree_restaurant_create_count(String free_restaurant_create_count) {
        this.free_restaurant_create_count = free_restaurant_create_count;
    }
}
