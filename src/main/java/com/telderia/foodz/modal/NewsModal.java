/*
 * A read-only holder of one news item: its image, text, modification time, link, restaurant id and
 * a nested NewsModal_restaurant.
 */
package com.telderia.foodz.modal;

/**
 * One news item of the restaurant_news reply; the field names are the JSON keys.
 */
public class NewsModal {
    String news_image_url;
    String news_info;
    /**
     * Kept as text; it is not parsed into a date here.
     */
    String modified_at;
    String news_url;
    String tbl_restaurantsunique_id;
    NewsModal_restaurant news_restaurant;

    public String getNews_image_url() {
        return news_image_url;
    }

    public String getNews_info() {
        return news_info;
    }

    public String getModified_at() {
        return modified_at;
    }

    public String getNews_url() {
        return news_url;
    }

    public String getTbl_restaurantsunique_id() {
        // This text id is a separate field from news_restaurant.
        return tbl_restaurantsunique_id;
    }

    public NewsModal_restaurant getNews_restaurant() {
        return news_restaurant;
    }
}
