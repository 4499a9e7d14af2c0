/*
 * Reads the active child's name from StorageService for the invitation and turns a null into an
 * empty string, so String.format never inserts "null".
 */
package com.renriren.mobile.app.core.ui.caregiver.addMessage;

import com.renriren.mobile.app.services.StorageService;

public class CareGiverAddMessageInteractorImpl implements CareGiverAddMessageInteractor {

    private StorageService storageService;

    @Override
    public void inject(StorageService storageService) {
        this.storageService = storageService;
    }

    @Override
    public String fetchChildName() {
        String name = storageService.getActiveChildName();
        return name == null ? "" : name;
    }
}
