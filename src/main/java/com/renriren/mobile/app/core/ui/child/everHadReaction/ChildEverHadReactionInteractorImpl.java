/*
 * Keeps the in-progress child as Gson JSON in the injected StorageService. For updates, it builds
 * a NetworkService from that storage's context to PUT the child.
 */
package com.renriren.mobile.app.core.ui.child.everHadReaction;

import com.google.gson.Gson;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class ChildEverHadReactionInteractorImpl implements ChildEverHadReactionInteractor {

    /**
     * Null until inject runs, and every method dereferences it.
     */
    private StorageService storageService;

    @Override
    public void inject(StorageService storageService) {
        this.storageService = storageService;
    }

    @Override
    public void saveChildData(Child child) {
        storageService.saveChildProcessData(new Gson().toJson(child));
    }

    @Override
    public Child fetchChildData() {
        return new Gson().fromJson(storageService.getChildProcessData(), Child.class);
    }

    @Override
    public void updateChildData(Child child, final OnChildUpdateListener listener) {
        // Only storage is injected, so each call creates its own NetworkService from the storage's
        // context.
        NetworkService networkService = new NetworkService();
        networkService.inject(storageService.getContext());
        // Each network callback maps to one listener method. The returned Child is not used.
        networkService.request("PUT", "api/children/" + child.childId, child, Child.class, new NetworkService.Callback<Child>() {
            @Override
            public void onSuccess(Child result) {
                listener.onUpdateSuccess();
            }

            @Override
            public void onFailure(String message) {
                listener.onUpdateFailure(message);
            }

            @Override
            public void onNetworkAccessIssue() {
                listener.onNetworkAccessIssue();
            }
        });
    }
}
