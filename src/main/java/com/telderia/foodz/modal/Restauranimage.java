/*
 * Holds one image URL string with a getter and a setter.
 */
package com.telderia.foodz.modal;

public class Restauranimage {
	
	String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
