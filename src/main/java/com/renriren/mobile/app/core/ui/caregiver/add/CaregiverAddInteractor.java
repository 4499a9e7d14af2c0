package com.renriren.mobile.app.core.ui.caregiver.add;

import com.renriren.mobile.app.services.ContactService;
import com.renriren.mobile.app.services.StorageService;

import java.util.List;

public interface CaregiverAddInteractor {

    void inject(ContactService contactService, StorageService storageService);

    /** The phone's contacts, one row per number, none selected. */
    List<CaregiverListItem> fetchContacts();

    /** The active child's name, never null. */
    String fetchChildName();
}
