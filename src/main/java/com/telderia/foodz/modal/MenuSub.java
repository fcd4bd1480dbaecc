/*
 * Bean for a food category: id, name and French name, logo, creation and change stamps, unique id
 * and an active flag. Menumodal nests one of these as its restaurant category. Every text value,
 * including the timestamps, is kept as an unparsed string.
 */
package com.telderia.foodz.modal;

public class MenuSub {
	
	
	
	String id;
	
	/**
	 * The French name sits beside the default name, and the caller chooses which one to show.
	 */
	String food_category_name_fr;
	String food_category_name;
	/**
	 * Timestamps stay raw strings, so the format is whatever the source supplied.
	 */
	String modified_at;
	String foods_category_logo;
	String created_at;
	String unique_id;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFood_category_name_fr() {
		return food_category_name_fr;
	}
	public void setFood_category_name_fr(String food_category_name_fr) {
		this.food_category_name_fr = food_category_name_fr;
	}
	public String getFood_category_name() {
		return food_category_name;
	}
	public void setFood_category_name(String food_category_name) {
		this.food_category_name = food_category_name;
	}
	public String getModified_at() {
		return modified_at;
	}
	public void setModified_at(String modified_at) {
		this.modified_at = modified_at;
	}
	public String getFoods_category_logo() {
		return foods_category_logo;
	}
	public void setFoods_category_logo(String foods_category_logo) {
		this.foods_category_logo = foods_category_logo;
	}
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public String getUnique_id() {
		return unique_id;
	}
	public void setUnique_id(String unique_id) {
		this.unique_id = unique_id;
	}
	public boolean is_active() {
		return is_active;
	}
	public void setIs_active(boolean is_active) {
		this.is_active = is_active;
	}
	/**
	 * It starts false, so a category whose flag is never set reads as inactive.
	 */
	boolean is_active;
	

}
