/*
 * Fetches the active child from the server by the id held in storage, saves the result back to
 * storage as the in-progress child in Gson JSON, and relays the outcome to the listener. Both
 * services must be injected before fetchActiveChild.
 */
package com.renriren.mobile.app.core.ui.child.editProfile;

import com.google.gson.Gson;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class ChildEditProfileInteractorImpl implements ChildEditProfileInteractor {

    private StorageService storageService;
    private NetworkService networkService;

    @Override
    public void inject(StorageService storageService, NetworkService networkService) {
        this.storageService = storageService;
        this.networkService = networkService;
    }

    @Override
    public void fetchActiveChild(OnFetchChildListener listener) {
        // The id is read from storage on each call, e.g. active id 7 gives GET api/children/7 with
        // no body, and the reply is parsed as a Child.
        networkService.request("GET", "api/children/" + storageService.getActiveChildId(), null, Child.class,
                new NetworkService.Callback<Child>() {
                    @Override
                    public void onSuccess(Child result) {
                        // The edit screens that read the stored child (allergies, reactions) then
                        // edit this child, not one left by a set-up or an earlier edit.
                        storageService.saveChildProcessData(new Gson().toJson(result));
                        // Saved before the listener runs, so the stored copy is current by the
                        // time the screen shows the child.
                        listener.onFetched(result);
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
