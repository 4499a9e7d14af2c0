package com.renriren.mobile.app.core.ui.child.medicationLocation;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public interface ChildMedicationLocationInteractor {

    void inject(StorageService storageService);

    /** Only the add row, which stays last. */
    ArrayList<ChildMedicationLocationItem> prepareLocationData();

    /** Update mode: sends the child to the server (a failure is shown as a toast). */
    void saveChildData(Child child);
}
