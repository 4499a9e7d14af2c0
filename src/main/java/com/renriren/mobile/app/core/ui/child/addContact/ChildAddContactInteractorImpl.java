/*
 * Turns the contact service's contacts into list rows, copying each name and number. Relationship
 * and selection start unset.
 */
package com.renriren.mobile.app.core.ui.child.addContact;

import com.renriren.mobile.app.services.ContactService;

import java.util.ArrayList;
import java.util.List;

public class ChildAddContactInteractorImpl implements ChildAddContactInteractor {

    private ContactService contactService;

    @Override
    public void inject(ContactService contactService) {
        this.contactService = contactService;
    }

    /** One item per (contact, number), as ContactService reads them. */
    @Override
    public List<ChildAddContactItem> fetchContacts() {
        List<ChildAddContactItem> list = new ArrayList<>();
        // Needs inject first. A new list is built on each call, so rows marked selected earlier do
        // not carry over.
        for (ContactService.Contact contact : contactService.getContacts()) {
            list.add(new ChildAddContactItem(contact.name, contact.phoneNumber));
        }
        return list;
    }
}
