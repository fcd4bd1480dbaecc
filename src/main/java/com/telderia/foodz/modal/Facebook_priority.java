/*
 * Pairs a profile string with a priority. Here the priority is kept as a String, unlike the int
 * priority in Facebook_friends.
 */
package com.telderia.foodz.modal;

public class Facebook_priority {

	String facebook_profile;

	public String getFacebook_profile() {
		return facebook_profile;
	}

	public void setFacebook_profile(String facebook_profile) {
		this.facebook_profile = facebook_profile;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	String priority;

}
