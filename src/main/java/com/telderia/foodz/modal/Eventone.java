/*
 * Immutable carrier for one message string, fixed when the object is built.
 */
package com.telderia.foodz.modal;

public class Eventone {
	
	   public final String message;

	    public Eventone(String message) {
	        this.message = message;
	    }

}
