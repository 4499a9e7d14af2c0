package com.renriren.mobile.app.core.ui.child.otherMedication;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildOtherMedicationInteractor {

    void inject(StorageService storageService);

    /** Keeps the child being set up in storage. */
    void storeChildData(Child child);
}
