/*
 * Creates the child on the server and, on success, makes it the active child and resets the stored
 * set-up progress. inject must run before createChild, because both fields start null and the
 * request and the storage writes go through them. Failure and network outcomes pass straight to
 * the listener, while success is reported only after the storage writes.
 */
package com.renriren.mobile.app.core.ui.child.photo;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class ChildPhotoInteractorImpl implements ChildPhotoInteractor {

    private StorageService storageService;
    private NetworkService networkService;

    @Override
    public void inject(StorageService storageService, NetworkService networkService) {
        this.storageService = storageService;
        this.networkService = networkService;
    }

    /**
     * POST api/children with the whole child. The created child becomes the active one, and the
     * set-up's stored child and state are cleared, so the set-up is over.
     */
    @Override
    public void createChild(Child child, OnChildCreatedListener listener) {
        networkService.request("POST", "api/children", child, Child.class, new NetworkService.Callback<Child>() {
            @Override
            public void onSuccess(Child result) {
                // Takes the id, name and picture from the server's reply, not from the child that
                // was sent.
                storageService.saveActiveChild(result.childId, result.firstName, result.profilePicture);
                // A null process data makes ChildProfileInteractorImpl.fetchChildData return null,
                // so a later resume of the name step starts with a new Child.
                storageService.saveChildProcessData(null);
                storageService.saveChildProcessState(0);
                // Runs after the three writes, so whatever the listener does next finds them done.
                listener.onChildCreated();
            }

            @Override
            public void onFailure(String message) {
                listener.onFailure(message);
            }

            @Override
            public void onNetworkAccessIssue() {
                listener.onNetworkAccessIssue();
            }
        });
    }
}
