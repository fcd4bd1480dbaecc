// Stand-in for the com.github.tamir7.contacts library (not served): one contact read from the phone.
package com.github.tamir7.contacts;

import java.util.ArrayList;
import java.util.List;

public class Contact {

    /** The data a Query may read; Email is accepted but this stand-in reads no e-mail. */
    public enum Field {
        ContactId, DisplayName, PhoneNumber, PhoneNormalizedNumber, Email
    }

    final long id;
    String displayName;
    final List<PhoneNumber> phoneNumbers = new ArrayList<PhoneNumber>();

    Contact(long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }
}
