/*
 * Keeps whether the location tip bubble was dismissed, and sends an edited child to the server.
 * The flag is read and written through storage's medication-location popup state. A save creates a
 * NetworkService bound to the storage context, sends a PUT to the child's id, and passes each of
 * the three outcomes on to the listener.
 */
package com.renriren.mobile.app.core.ui.child.addLocation;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class ChildAddLocationInteractorImpl implements ChildAddLocationInteractor {

    private StorageService storageService;

    @Override
    public void inject(StorageService storageService) { this.storageService = storageService; }

    @Override
    public boolean getPurplePopupState() { return storageService.getMedicationLocationPopupState(); }

    @Override
    public void setPurplePopupState(boolean state) { storageService.setMedicationLocationPopupState(state); }

    @Override
    public void saveChildData(Child child, OnSaveChildListener listener) {
        // inject must have run, since the context comes from storage.
        NetworkService networkService = new NetworkService();
        networkService.inject(storageService.getContext());
        networkService.request("PUT", "api/children/" + child.childId, child, Child.class, new NetworkService.Callback<Child>() {
            @Override
            public void onSuccess(Child result) { listener.onSaveSuccess(); }

            @Override
            public void onFailure(String message) { listener.onSaveFailure(message); }

            @Override
            public void onNetworkAccessIssue() { listener.onNetworkAccessIssue(); }
        });
    }
}
