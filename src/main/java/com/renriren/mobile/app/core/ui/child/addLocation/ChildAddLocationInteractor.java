package com.renriren.mobile.app.core.ui.child.addLocation;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildAddLocationInteractor {

    interface OnSaveChildListener {
        void onSaveSuccess();

        void onSaveFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(StorageService storageService);

    /** True once the tip bubble has been dismissed. */
    boolean getPurplePopupState();

    void setPurplePopupState(boolean state);

    /** Update mode: sends the child to the server. */
    void saveChildData(Child child, OnSaveChildListener listener);
}
