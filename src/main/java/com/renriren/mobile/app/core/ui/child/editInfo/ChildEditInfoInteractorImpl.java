/*
 * Sends an edited child to the server as a PUT on its api/children resource and relays the
 * NetworkService callback to the caller's listener, dropping the returned child.
 */
package com.renriren.mobile.app.core.ui.child.editInfo;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class ChildEditInfoInteractorImpl implements ChildEditInfoInteractor {

    private NetworkService networkService;

    @Override
    public void inject(StorageService storageService, NetworkService networkService) {
        // Only the network service is kept; the storage argument goes unused.
        this.networkService = networkService;
    }

    @Override
    public void updateChild(Child child, OnUpdateChildListener listener) {
        // The path is built from child.childId, e.g. id 42 gives api/children/42; the whole child
        // is the body and the reply is parsed as a Child.
        networkService.request("PUT", "api/children/" + child.childId, child, Child.class,
                new NetworkService.Callback<Child>() {
                    @Override
                    public void onSuccess(Child result) {
                        listener.onSuccess();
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
