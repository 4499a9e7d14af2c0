/*
 * Declares the data operations behind the emergency-contacts screen: reading and writing the
 * in-progress child, converting the contact list between JSON text and items, and sending the
 * child to the server.
 */
package com.renriren.mobile.app.core.ui.child.emergencyContacts;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.addContact.ChildAddContactItem;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.List;

public interface ChildEmergencyContactsInteractor {

    /**
     * Outcome callbacks for updateChild, which the presenter implements.
     */
    interface OnSaveListener {
        void onSaveSuccess();

        void onSaveFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(StorageService storageService, NetworkService networkService);

    Child fetchChildData();

    void saveChildData(Child child);

    List<ChildAddContactItem> parseContacts(String contactsJson);

    String toContactsJson(List<ChildAddContactItem> contacts);

    void updateChild(Child child, OnSaveListener listener);
}
