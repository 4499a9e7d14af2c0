package com.renriren.mobile.app.core.ui.caregiver.addMessage;

import com.renriren.mobile.app.services.StorageService;

public interface CareGiverAddMessageInteractor {

    void inject(StorageService storageService);

    /** The active child's name, never null. */
    String fetchChildName();
}
