package com.renriren.mobile.app.core.ui.child.otherMedication;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildOtherMedicationInteractor {

    interface OnSaveChildListener {
        void onSaveSuccess();

        void onSaveFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(StorageService storageService);

    /** Set-up mode: keeps the child being set up in storage. */
    void storeChildData(Child child);

    /** Update mode: sends the child to the server. */
    void saveChildData(Child child, OnSaveChildListener listener);
}
