/*
 * Serialises the child with Gson and saves the JSON as child-in-progress data, the value the
 * manual contact step reads back; inject must come first.
 */
package com.renriren.mobile.app.core.ui.child.otherMedication;

import com.google.gson.Gson;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public class ChildOtherMedicationInteractorImpl implements ChildOtherMedicationInteractor {

    private StorageService storageService;

    @Override
    public void inject(StorageService storageService) { this.storageService = storageService; }

    @Override
    public void storeChildData(Child child) {
        storageService.saveChildProcessData(new Gson().toJson(child));
    }
}
