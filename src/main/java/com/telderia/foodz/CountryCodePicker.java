/*
 * Starts by showing the device's country, found by ISO code in COUNTRIES. A click opens a list
 * dialog built in the same order as COUNTRIES, so the chosen index maps straight back to an entry.
 * show stores the pick in selected and writes it as +code name. The listener hears only dialog
 * picks, never the default shown at construction.
 */
package com.telderia.foodz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * A country chooser: shows the chosen country's phone code and name, and a tap lists the countries
 * to pick from. The chosen country is reported to the OnCountryChangeListener.
 */
public class CountryCodePicker extends TextView {
    /** ISO code and phone code of each country offered. */
    private static final String[][] COUNTRIES = {{"FR", "33"}, {"BE", "32"}, {"CH", "41"}, {"LU", "352"},
            {"MC", "377"}, {"DE", "49"}, {"ES", "34"}, {"IT", "39"}, {"PT", "351"}, {"NL", "31"},
            {"GB", "44"}, {"IE", "353"}, {"US", "1"}, {"CA", "1"}, {"MA", "212"}, {"DZ", "213"},
            {"TN", "216"}, {"SN", "221"}, {"IN", "91"}};

    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    private Country selected;
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(defaultCountry());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choose();
            }
        });
    }

    /** The phone code of the device's country when it is offered, else France's. */
    public String getDefaultCountryCode() {
        return defaultCountry().getPhoneCode();
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    private static Country defaultCountry() {
        // An empty or unlisted device country falls back to the first entry, FR.
        String device = Locale.getDefault().getCountry();
        for (String[] country : COUNTRIES) {
            // Matching is by ISO code, so US and CA, which share phone code 1, stay distinct.
            if (country[0].equalsIgnoreCase(device)) {
                return new Country(country[0], country[1]);
            }
        }
        return new Country(COUNTRIES[0][0], COUNTRIES[0][1]);
    }

    private void show(Country country) {
        selected = country;
        setText("+" + country.getPhoneCode() + " " + country.getName());
    }

    private void choose() {
        String[] names = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            // Each item reads name (+code); for example, Belgium (+32) in English.
            names[i] = new Country(COUNTRIES[i][0], COUNTRIES[i][1]).getName() + " (+" + COUNTRIES[i][1] + ")";
        }
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the item's index, the same index as in COUNTRIES.
                show(new Country(COUNTRIES[which][0], COUNTRIES[which][1]));
                // The listener is optional; with none set, the text still changes.
                if (listener != null) {
                    listener.onCountrySelected(selected);
                }
            }
        }).show();
    }
}
