/*
 * Persists the child flow's data through an injected StorageService: the child is stored as a Gson
 * JSON string and parsed back into a Child on read. inject must run before any other method, since
 * each one uses the storageService field.
 */
package com.renriren.mobile.app.core.ui.child.complete;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;
import com.google.gson.Gson;

public class ChildCompleteInteractorImpl implements ChildCompleteInteractor {


    private StorageService storageService;

    @Override
    public void storeChildData(Child child) {
        String data = new Gson().toJson(child);
        storageService.saveChildProcessData(data);
    }

    @Override
    public void inject(StorageService storageService) {
        this.storageService = storageService;
    }

    @Override
    public Child fetchChildData() {
        // Gson returns null for a null stored string, so callers such as the activity's init get
        // null when nothing has been saved.
        return new Gson().fromJson(storageService.getChildProcessData(), Child.class);
    }

    @Override
    public void storeChildProfileStatus(int state) {
        storageService.saveChildProcessState(state);
    }

    @Override
    public void doLogout() {
        storageService.clearUserCredentials();
    }
}
