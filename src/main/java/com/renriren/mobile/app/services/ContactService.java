/*
 * Reads name and number pairs from the device's phone contacts through the contacts provider.
 * getContacts runs one query sorted by name and turns each row into a Contact, replacing missing
 * values with empty strings.
 */
package com.renriren.mobile.app.services;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/** Reads the phone's contacts; callers hold READ_CONTACTS. */
public class ContactService {

    /**
     * One row of the phone table: a contact with two numbers yields two Contact entries with the
     * same name.
     */
    public static class Contact {
        public final String name;
        public final String phoneNumber;

        public Contact(String name, String phoneNumber) {
            this.name = name;
            this.phoneNumber = phoneNumber;
        }
    }

    private final Context context;

    public ContactService(Context context) {
        this.context = context;
    }

    /** One entry per (contact, number), sorted by name; empty when there are none. */
    public ArrayList<Contact> getContacts() {
        ArrayList<Contact> contacts = new ArrayList<>();
        String nameColumn = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
        String numberColumn = ContactsContract.CommonDataKinds.Phone.NUMBER;
        // try-with-resources closes the cursor on every path, and skips closing when query returns
        // null.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{nameColumn, numberColumn}, null, null, nameColumn + " ASC")) {
            // The provider can return null instead of a cursor; the caller then gets an empty
            // list.
            if (cursor == null) {
                return contacts;
            }
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 is the name, 1 the number.
                String contactName = cursor.getString(0);
                String contactNumber = cursor.getString(1);
                // Null values become "", so callers never see a null name or number.
                contacts.add(new Contact(contactName == null ? "" : contactName, contactNumber == null ? "" : contactNumber));
            }
        }
        return contacts;
    }
}
