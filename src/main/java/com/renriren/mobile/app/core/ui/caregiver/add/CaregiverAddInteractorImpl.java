/*
 * Gives the add-caregiver screen the phone's contacts as unselected list rows and the active
 * child's name, read from storage. inject must run first, since both services start null.
 */
package com.renriren.mobile.app.core.ui.caregiver.add;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.services.ContactService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;
import java.util.List;

public class CaregiverAddInteractorImpl implements CaregiverAddInteractor {

    private ContactService contactService;
    private StorageService storageService;

    @Override
    public void inject(ContactService contactService, StorageService storageService) {
        this.contactService = contactService;
        this.storageService = storageService;
    }

    @Override
    public List<CaregiverListItem> fetchContacts() {
        List<CaregiverListItem> items = new ArrayList<>();
        for (ContactService.Contact contact : contactService.getContacts()) {
            // Every row starts with the gray unselected mark, and rows keep the order the contact
            // service returns.
            items.add(new CaregiverListItem(contact.name, contact.phoneNumber, R.drawable.cga_unselected_gray));
        }
        return items;
    }

    @Override
    public String fetchChildName() {
        String name = storageService.getActiveChildName();
        // A missing name becomes an empty string, so the view never receives null.
        return name == null ? "" : name;
    }
}
