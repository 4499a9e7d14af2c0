package com.renriren.mobile.app.core.ui.child.emergencyContacts;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.addContact.ChildAddContactItem;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.List;

/**
 * Declares the actions the emergency-contacts screen calls: reading the stored child, appending
 * contacts, opening the add-from-contacts or manual-entry screens, moving on or saving in update
 * mode, and going back.
 */
public interface ChildEmergencyContactsPresenter {

    void inject(StorageService storageService, NetworkService networkService);

    Child doReadChildData();

    void doAddContactsAction(Child child, List<ChildAddContactItem> added);

    void doAddFromContactsAction(Child child);

    void doManualContactAction();

    void doNextAction(Child child, boolean isChildUpdate);

    void doBackAction();
}
