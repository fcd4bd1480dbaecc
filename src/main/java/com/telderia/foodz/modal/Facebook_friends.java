/*
 * Mutable bean describing one Facebook friend: name and id, image URL, city, app-membership and
 * checkbox flags, and an integer priority. Priority_comparator reads the priority field directly
 * to order lists of these, highest priority first. Every field is package-private and starts as
 * null, false or 0 until a setter runs.
 */
package com.telderia.foodz.modal;

public class Facebook_friends {
    String fb_friend_name_with_id;
    String fb_friend_name_with_url;
    String friends_tbl_user_profileunique_id2;
    String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns the same int that Priority_comparator compares.
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Package-private so Priority_comparator, in the same package, can read it without the getter;
     * it is 0 until setPriority runs.
     */
    int priority;

    public String getFb_friend_name_with_id() {
        return fb_friend_name_with_id;
    }

    public void setFb_friend_name_with_id(String fb_friend_name_with_id) {
        this.fb_friend_name_with_id = fb_friend_name_with_id;
    }

    public String getFb_friend_name_with_url() {
        return fb_friend_name_with_url;
    }

    public void setFb_friend_name_with_url(String fb_friend_name_with_url) {
        this.fb_friend_name_with_url = fb_friend_name_with_url;
    }

    public String getFriends_tbl_user_profileunique_id2() {
        return friends_tbl_user_profileunique_id2;
    }

    public void setFriends_tbl_user_profileunique_id2(String friends_tbl_user_profileunique_id2) {
        this.friends_tbl_user_profileunique_id2 = friends_tbl_user_profileunique_id2;
    }

    String fb_profile_image_url;
	public String getFb_profile_image_url() {
		return fb_profile_image_url;
	}
	public void setFb_profile_image_url(String fb_profile_image_url) {
		this.fb_profile_image_url = fb_profile_image_url;
	}
	String fb_friend_name;
	String friends_facebook_id;
	public String getFriends_facebook_id() {
		return friends_facebook_id;
	}
	public void setFriends_facebook_id(String friends_facebook_id) {
		this.friends_facebook_id = friends_facebook_id;
	}
	public String getFb_friend_name() {
		return fb_friend_name;
	}
	public void setFb_friend_name(String fb_friend_name) {
		this.fb_friend_name = fb_friend_name;
	}
	/**
	 * Both flags start false, so a freshly built friend counts as a non-user and unchecked.
	 */
	boolean is_app_user;
	boolean is_checkbox;
	/**
	 * The getter is named like the field, with no get prefix.
	 */
	public boolean is_app_user() {
		return is_app_user;
	}
	public void setIs_app_user(boolean is_app_user) {
		this.is_app_user = is_app_user;
	}
	public boolean is_checkbox() {
		return is_checkbox;
	}
	public void setIs_checkbox(boolean is_checkbox) {
		this.is_checkbox = is_checkbox;
	}

}
