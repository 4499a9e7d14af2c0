/*
 * Implements the contacts interactor over the two injected services. The child is kept as Gson
 * JSON in storage, and the contact list is a JSON array string inside the child. updateChild
 * forwards each network callback to the matching OnSaveListener method.
 */
package com.renriren.mobile.app.core.ui.child.emergencyContacts;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.child.addContact.ChildAddContactItem;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** child.emergencyContactsList is the JSON text [{"name", "phoneNumber", "relationship"}, ...]. */
public class ChildEmergencyContactsInteractorImpl implements ChildEmergencyContactsInteractor {

    /**
     * Both are null until inject runs. Every method except parseContacts and toContactsJson needs
     * inject to have run first.
     */
    private StorageService storageService;
    private NetworkService networkService;

    @Override
    public void inject(StorageService storageService, NetworkService networkService) {
        this.storageService = storageService;
        this.networkService = networkService;
    }

    @Override
    public Child fetchChildData() {
        // Gson returns null when the stored text is null.
        return new Gson().fromJson(storageService.getChildProcessData(), Child.class);
    }

    @Override
    public void saveChildData(Child child) {
        storageService.saveChildProcessData(new Gson().toJson(child));
    }

    @Override
    public List<ChildAddContactItem> parseContacts(String contactsJson) {
        // Null or empty text gives a new empty list rather than null, so callers can addAll to it.
        if (TextUtils.isEmpty(contactsJson)) {
            return new ArrayList<>();
        }
        // Arrays.asList is fixed-size, so it is copied into an ArrayList that the presenter can
        // append to.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(contactsJson, ChildAddContactItem[].class)));
    }

    @Override
    public String toContactsJson(List<ChildAddContactItem> contacts) {
        // Builds the array by hand and writes only name, phoneNumber and relationship for each
        // item. addProperty writes a null field as JSON null, and an empty list gives "[]".
        JsonArray array = new JsonArray();
        for (ChildAddContactItem item : contacts) {
            JsonObject contact = new JsonObject();
            contact.addProperty("name", item.getName());
            contact.addProperty("phoneNumber", item.getPhoneNumber());
            contact.addProperty("relationship", item.getRelationship());
            array.add(contact);
        }
        return array.toString();
    }

    @Override
    public void updateChild(Child child, OnSaveListener listener) {
        // Sends the whole child with PUT to api/children/ followed by childId. The returned Child
        // is not used.
        networkService.request("PUT", "api/children/" + child.childId, child, Child.class, new NetworkService.Callback<Child>() {
            @Override
            public void onSuccess(Child result) {
                listener.onSaveSuccess();
            }

            @Override
            public void onFailure(String message) {
                listener.onSaveFailure(message);
            }

            @Override
            public void onNetworkAccessIssue() {
                listener.onNetworkAccessIssue();
            }
        });
    }
}
