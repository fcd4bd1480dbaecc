/*
 * Bean for one user ticket: code, expiry, bill amount, percentage discount, sponsor name, a nested
 * Restaurant_ticket for the sponsoring restaurant, and a dine-in count. Every scalar value is a
 * string, so the amount, the percentage and the count must be parsed before any arithmetic. Expiry
 * is also text, so callers compare it only after parsing it in its source format.
 */
package com.telderia.foodz.modal;

public class Mytickets {
	
	String ticket_code;
	String expired_time;
	String bill_amount;
	String percentage_discount;
	String sponsor_name;
	/**
	 * Nested object for the sponsoring restaurant. It stays null unless it is set.
	 */
	Restaurant_ticket sponsor_restaurant;
	/**
	 * A count kept as text; parse it before comparing it or adding to it.
	 */
	String no_of_dinein;
	public String getNo_of_dinein()
	{
		return no_of_dinein;
	}

	public void setNo_of_dinein(String no_of_dinein)
	{
		this.no_of_dinein = no_of_dinein;
	}


	
	


	
	
	
	public String getSponsor_name() {
		return sponsor_name;
	}
	public void setSponsor_name(String sponsor_name) {
		this.sponsor_name = sponsor_name;
	}
	public String getPercentage_discount() {
		return percentage_discount;
	}
	public void setPercentage_discount(String percentage_discount) {
		this.percentage_discount = percentage_discount;
	}
	
	public String getTicket_code() {
		return ticket_code;
	}
	public void setTicket_code(String ticket_code) {
		this.ticket_code = ticket_code;
	}
	public String getExpired_time() {
		return expired_time;
	}
	public void setExpired_time(String expired_time) {
		this.expired_time = expired_time;
	}
	public String getBill_amount() {
		return bill_amount;
	}
	public void setBill_amount(String bill_amount) {
		this.bill_amount = bill_amount;
	}
	public Restaurant_ticket getSponsor_restaurant() {
		return sponsor_restaurant;
	}
	public void setSponsor_restaurant(Restaurant_ticket sponsor_restaurant) {
		this.sponsor_restaurant = sponsor_restaurant;
	}

}
