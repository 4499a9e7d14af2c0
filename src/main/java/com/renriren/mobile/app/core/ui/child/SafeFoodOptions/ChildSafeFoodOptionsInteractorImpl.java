/*
 * Saves a child's safe-food answers. A new child is turned into Gson JSON and stored locally. A
 * child the server already holds is sent with a PUT, and the caller's runnable runs on success.
 * inject must run first, since storage also supplies the network context.
 */
package com.renriren.mobile.app.core.ui.child.SafeFoodOptions;

import com.google.gson.Gson;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class ChildSafeFoodOptionsInteractorImpl implements ChildSafeFoodOptionsInteractor {

    private StorageService storageService;

    @Override
    public void inject(StorageService storageService) {
        this.storageService = storageService;
    }

    @Override
    public void saveChildData(Child child) {
        // Local only, with no network call; this is the path for a child without an id.
        storageService.saveChildProcessData(new Gson().toJson(child));
    }

    @Override
    public void updateChildData(Child child, Runnable onSuccess) {
        // A new NetworkService is made on each call and bound to the storage service's context.
        NetworkService networkService = new NetworkService();
        networkService.inject(storageService.getContext());
        // The server's returned child is not read; a success only runs the runnable.
        networkService.request("PUT", "api/children/" + child.childId, child, Child.class, new NetworkService.Callback<Child>() {
            @Override
            public void onSuccess(Child result) {
                onSuccess.run();
            }

            @Override
            public void onFailure(String message) {
                // The screen has no message to show; it stays open for another try.
            }

            @Override
            public void onNetworkAccessIssue() {
                // As above.
            }
        });
    }
}
