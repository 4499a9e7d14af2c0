/*
 * Reads the phone's contacts as rows, once a contact service is injected.
 */
package com.renriren.mobile.app.core.ui.child.addContact;

import com.renriren.mobile.app.services.ContactService;

import java.util.List;

public interface ChildAddContactInteractor {

    void inject(ContactService contactService);

    List<ChildAddContactItem> fetchContacts();
}
