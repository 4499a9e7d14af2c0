/*
 * Keeps the child and its profile status in StorageService, writing the child as Gson JSON and
 * parsing it back with Child.class. inject must run before any other method, since each of them
 * reads the storageService field.
 */
package com.renriren.mobile.app.core.ui.child.landingFood;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;
import com.google.gson.Gson;

public class ChildLandingFoodInteractorImpl implements ChildLandingFoodInteractor {

    private StorageService storageService;

    @Override
    public void storeChildData(Child child) {
        Gson g = new Gson();
        String strChild = g.toJson(child);
        storageService.saveChildProcessData(strChild);
    }

    @Override
    public void inject(StorageService storageService) { this.storageService =  storageService; }

    @Override
    public Child fetchChildData() {
        Gson g = new Gson();
        return g.fromJson(storageService.getChildProcessData(), Child.class);
    }

    @Override
    public void storeChildProfileStatus(int status) {
        storageService.saveChildProcessState(status);
    }

    @Override
    public void doLogout() {
        storageService.clearUserCredentials();
    }
}
