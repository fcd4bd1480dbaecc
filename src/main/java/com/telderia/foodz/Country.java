/*
 * Holds one country's ISO code and phone code. getName builds the display name on each call from a
 * Locale with an empty language, in the device's language; for example, DE gives Germany in
 * English.
 */
package com.telderia.foodz;

import java.util.Locale;

/**
 * A country that CountryCodePicker offers: its ISO code and its phone code (without "+").
 */
public class Country {
    private final String nameCode;
    private final String phoneCode;

    public Country(String nameCode, String phoneCode) {
        this.nameCode = nameCode;
        this.phoneCode = phoneCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getName() {
        return new Locale("", nameCode).getDisplayCountry();
    }
}
