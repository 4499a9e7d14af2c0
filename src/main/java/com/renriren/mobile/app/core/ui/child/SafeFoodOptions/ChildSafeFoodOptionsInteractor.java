package com.renriren.mobile.app.core.ui.child.SafeFoodOptions;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildSafeFoodOptionsInteractor {
    void inject(StorageService storageService);

    void saveChildData(Child child);

    /** Sends a child that the server already holds (edited from its profile page). */
    void updateChildData(Child child, Runnable onSuccess);
}
