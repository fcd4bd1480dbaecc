// Stand-in for the com.github.tamir7.contacts library (not served): reads contacts through ContactsContract.
package com.github.tamir7.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collects the fields to read and a "has a phone number" condition; find() runs the query. */
public class Query {

    private final ContentResolver resolver;
    private final List<Contact.Field> fields = new ArrayList<Contact.Field>();
    private boolean onlyWithPhoneNumber;

    Query(Context context) {
        resolver = context.getContentResolver();
    }

    public void include(Contact.Field... include) {
        fields.addAll(Arrays.asList(include));
    }

    public void hasPhoneNumber() {
        onlyWithPhoneNumber = true;
    }

    /** Contacts in display-name order, each with its numbers when a phone field was included. */
    public List<Contact> find() {
        Map<Long, Contact> contacts = new LinkedHashMap<Long, Contact>();
        Cursor c = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                onlyWithPhoneNumber ? ContactsContract.Contacts.HAS_PHONE_NUMBER + " = ?" : null,
                onlyWithPhoneNumber ? new String[]{"1"} : null,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    Contact contact = new Contact(c.getLong(0));
                    if (fields.isEmpty() || fields.contains(Contact.Field.DisplayName)) contact.displayName = c.getString(1);
                    contacts.put(contact.id, contact);
                }
            } finally {
                c.close();
            }
        }
        if (!contacts.isEmpty() && (fields.isEmpty() || fields.contains(Contact.Field.PhoneNumber)
                || fields.contains(Contact.Field.PhoneNormalizedNumber))) {
            // Including PhoneNormalizedNumber only makes this stub read the plain Phone.NUMBER, so
            // no normalized number is kept, whereas the library's PhoneNumber also carries a
            // normalized number.
            c = resolver.query(Phone.CONTENT_URI, new String[]{Phone.CONTACT_ID, Phone.NUMBER}, null, null, null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        Contact contact = contacts.get(c.getLong(0));
                        if (contact != null && c.getString(1) != null) contact.phoneNumbers.add(new PhoneNumber(c.getString(1)));
                    }
                } finally {
                    c.close();
                }
            }
        }
        return new ArrayList<Contact>(contacts.values());
    }
}
