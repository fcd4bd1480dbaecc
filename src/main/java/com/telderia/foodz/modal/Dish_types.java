/*
 * Holds the image reference for one dish type, read through getDish_image.
 */
package com.telderia.foodz.modal;

/**
 * The dish type of a menu item (key tbl_dish_types).
 */
public class Dish_types {
    String dish_image;

    public String getDish_image() {
        return dish_image;
    }
}
