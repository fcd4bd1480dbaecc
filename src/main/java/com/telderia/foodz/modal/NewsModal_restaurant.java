/*
 * Holds only a restaurant name for a news item, set and read directly.
 */
package com.telderia.foodz.modal;

public class NewsModal_restaurant {
	
	String restaurant_name;

	public String getRestaurant_name() {
		return restaurant_name;
	}

	public void setRestaurant_name(String restaurant_name) {
		this.restaurant_name = restaurant_name;
	}

}
