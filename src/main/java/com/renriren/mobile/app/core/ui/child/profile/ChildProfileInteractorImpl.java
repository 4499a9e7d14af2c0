/*
 * Persists the in-progress child as JSON through StorageService, with Gson converting in both
 * directions.
 */
package com.renriren.mobile.app.core.ui.child.profile;

import com.google.gson.Gson;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public class ChildProfileInteractorImpl implements ChildProfileInteractor {

    private StorageService storageService;

    @Override
    public void inject(StorageService storageService) {
        this.storageService = storageService;
    }

    @Override
    public Child fetchChildData() {
        // Gson returns null when the stored string is null, for example after the photo step
        // clears it; the presenter then makes a new Child.
        return new Gson().fromJson(storageService.getChildProcessData(), Child.class);
    }

    @Override
    public void storeChildData(Child child) {
        storageService.saveChildProcessData(new Gson().toJson(child));
    }

    @Override
    public void storeChildProfileStatus(int status) {
        storageService.saveChildProcessState(status);
    }
}
