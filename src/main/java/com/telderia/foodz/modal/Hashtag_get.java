/*
 * Holds one hashtag string from the hashtag search reply.
 */
package com.telderia.foodz.modal;

/**
 * One hashtag of the search_by_master_hashtag reply.
 */
public class Hashtag_get {
    String hashtag;
}
