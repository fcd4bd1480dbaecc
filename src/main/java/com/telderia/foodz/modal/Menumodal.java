/*
 * Bean for one menu dish: id, name, price, flags and the ids of its restaurant and food category.
 * It nests a MenuSub for the category details and a Dish_types object for its type. Price and the
 * gluten-free flag are strings, while the vegetarian, recommended and active flags are primitive
 * booleans that start false. No field is validated, so callers must handle nulls and parse numeric
 * text themselves.
 */
package com.telderia.foodz.modal;

public class Menumodal {
    String id;
    String food_name;
    String unique_id;
    /**
     * The nested category object sits beside tbl_restaurant_foods_categoryunique_id, and nothing
     * keeps the two consistent.
     */
    MenuSub restaurant_category;
    Dish_types tbl_dish_types;

    public Dish_types getTbl_dish_types() {
        return tbl_dish_types;
    }

    public void setTbl_dish_types(Dish_types tbl_dish_types) {
        this.tbl_dish_types = tbl_dish_types;
    }

    public MenuSub getRestaurant_category() {
        return restaurant_category;
    }

    public void setRestaurant_category(MenuSub restaurant_category) {
        this.restaurant_category = restaurant_category;
    }

    public String getTbl_restaurantsunique_id() {
        return tbl_restaurantsunique_id;
    }

    public void setTbl_restaurantsunique_id(String tbl_restaurantsunique_id) {
        this.tbl_restaurantsunique_id = tbl_restaurantsunique_id;
    }

    /**
     * Holds the id of the owning restaurant as a plain string rather than a nested object.
     */
    String tbl_restaurantsunique_id;

    public String getFood_name() {
        return food_name;
    }

    public void setFood_name(String food_name) {
        this.food_name = food_name;
    }

    public boolean is_recommended() {
        return is_recommended;
    }

    public void setIs_recommended(boolean is_recommended) {
        this.is_recommended = is_recommended;
    }

    /**
     * Defaults to false when not set.
     */
    boolean is_recommended;

    public String getModified_at() {
        return modified_at;
    }

    public void setModified_at(String modified_at) {
        this.modified_at = modified_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    String created_at;
    String modified_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The price is text, so a caller must parse it before doing any arithmetic or sorting by
     * number; "12.50" sorts after "100" as a string.
     */
    String price;

    public String getTbl_restaurant_foods_categoryunique_id() {
        return tbl_restaurant_foods_categoryunique_id;
    }

    public void setTbl_restaurant_foods_categoryunique_id(
            String tbl_restaurant_foods_categoryunique_id) {
        this.tbl_restaurant_foods_categoryunique_id = tbl_restaurant_foods_categoryunique_id;
    }

    String tbl_restaurant_foods_categoryunique_id;

    public String getIs_glutenfree() {
        return is_glutenfree;
    }

    public void setIs_glutenfree(String is_glutenfree) {
        this.is_glutenfree = is_glutenfree;
    }

    /**
     * Unlike is_veg, this flag is a String, so comparisons must test its text rather than a
     * boolean.
     */
    String is_glutenfree;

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
     * Both flags start false, so a dish never marked reads as inactive and non-vegetarian.
     */
    boolean is_active;

    public boolean is_veg() {
        return is_veg;
    }

    public void setIs_veg(boolean is_veg) {
        this.is_veg = is_veg;
    }

    boolean is_veg;

}
