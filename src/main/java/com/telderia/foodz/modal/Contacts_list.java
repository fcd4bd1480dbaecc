/*
 * Holds a phone contact's name, number and thumbnail reference for the invite list.
 */
package com.telderia.foodz.modal;

/**
 * One phone contact to invite. The name is "" until set.
 */
public class Contacts_list {
    /**
     * The "" default keeps getName from returning null unless setName(null) is called; phoneNumber
     * and image_thumb stay null until set.
     */
    String name = "";
    String phoneNumber;
    String image_thumb;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getImage_thumb() {
        return image_thumb;
    }

    public void setImage_thumb(String image_thumb) {
        this.image_thumb = image_thumb;
    }
}
