/*
 * Reads the stored child-in-progress JSON and returns the child's first name; inject must run
 * first, since storageService is null until then.
 */
package com.renriren.mobile.app.core.ui.child.manualContact;

import com.google.gson.Gson;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public class ChildManualContactInteractorImpl implements ChildManualContactInteractor {

    private StorageService storageService;

    @Override
    public void inject(StorageService storageService) {
        this.storageService = storageService;
    }

    @Override
    public String fetchChildName() {
        Child child = new Gson().fromJson(storageService.getChildProcessData(), Child.class);
        // Gson gives null for null or empty JSON, hence the check.
        return child == null ? null : child.firstName;
    }
}
