/*
 * Plain bean for a Facebook search result: profile image URL, friend name and Facebook id, each
 * set and read through its own setter and getter.
 */
package com.telderia.foodz.modal;

public class FaceBookModal_search {
	
	String fb_profile_image_url;
	public String getFb_profile_image_url() {
		return fb_profile_image_url;
	}
	public void setFb_profile_image_url(String fb_profile_image_url) {
		this.fb_profile_image_url = fb_profile_image_url;
	}
	/**
	 * Both fields are package-private, so classes in this package can read them without the
	 * getters.
	 */
	String fb_friend_name;
	String friends_facebook_id;
	public String getFb_friend_name() {
		return fb_friend_name;
	}
	public void setFb_friend_name(String fb_friend_name) {
		this.fb_friend_name = fb_friend_name;
	}
	public String getFriends_facebook_id() {
		return friends_facebook_id;
	}
	public void setFriends_facebook_id(String friends_facebook_id) {
		this.friends_facebook_id = friends_facebook_id;
	}

}
