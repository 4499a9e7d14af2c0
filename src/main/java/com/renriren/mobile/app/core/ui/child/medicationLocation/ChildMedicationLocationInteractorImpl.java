/*
 * Supplies the starting location list and saves an edited child to the server. The list holds only
 * the add row; saving builds a fresh NetworkService on the storage service's context and sends a
 * PUT for the child's id, showing toasts on failure.
 */
package com.renriren.mobile.app.core.ui.child.medicationLocation;

import android.content.Context;
import android.widget.Toast;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public class ChildMedicationLocationInteractorImpl implements ChildMedicationLocationInteractor {

    private StorageService storageService;

    @Override
    public void inject(StorageService storageService) { this.storageService = storageService; }

    @Override
    public ArrayList<ChildMedicationLocationItem> prepareLocationData() {
        ArrayList<ChildMedicationLocationItem> list = new ArrayList<>();
        ChildMedicationLocationItem add = new ChildMedicationLocationItem();
        // The presenter recognises the add row by this exact text.
        add.setLocation("Add medication location");
        add.setPicture(R.drawable.cas_add_new);
        list.add(add);
        return list;
    }

    @Override
    public void saveChildData(Child child) {
        // The storage service's context serves both the network service and the toasts.
        Context context = storageService.getContext();
        NetworkService networkService = new NetworkService();
        networkService.inject(context);
        // For childId 42 the path is "api/children/42"; the reply is parsed as a Child.
        networkService.request("PUT", "api/children/" + child.childId, child, Child.class, new NetworkService.Callback<Child>() {
            // The returned Child is not used.
            @Override
            public void onSuccess(Child result) {
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkAccessIssue() {
                // Network problems get the fixed string resource instead of a server message.
                Toast.makeText(context, R.string.cep_network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
