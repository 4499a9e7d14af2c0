package com.renriren.mobile.app.core.ui.child.manualContact;

import com.renriren.mobile.app.services.StorageService;

public interface ChildManualContactInteractor {

    void inject(StorageService storageService);

    /** The first name of the child being set up or edited, or null if none is stored. */
    String fetchChildName();
}
