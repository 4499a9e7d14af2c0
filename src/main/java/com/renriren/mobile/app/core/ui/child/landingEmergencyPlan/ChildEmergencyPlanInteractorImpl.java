/*
 * Implements the landing's storage over an injected StorageService. The child round-trips as Gson
 * JSON, the status goes to saveChildProcessState, and logout only clears stored user credentials.
 */
package com.renriren.mobile.app.core.ui.child.landingEmergencyPlan;

import com.google.gson.Gson;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public class ChildEmergencyPlanInteractorImpl implements ChildEmergencyPlanInteractor {

    /**
     * Null until inject runs, and every method uses it.
     */
    private StorageService storageService;

    @Override
    public void inject(StorageService storageService) { this.storageService = storageService; }

    @Override
    public void storeChildData(Child child) {
        storageService.saveChildProcessData(new Gson().toJson(child));
    }

    @Override
    public Child fetchChildData() {
        // Returns null when the stored text is null, as Gson does.
        return new Gson().fromJson(storageService.getChildProcessData(), Child.class);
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
