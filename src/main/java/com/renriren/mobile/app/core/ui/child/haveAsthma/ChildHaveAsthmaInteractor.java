package com.renriren.mobile.app.core.ui.child.haveAsthma;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildHaveAsthmaInteractor {

    void inject(StorageService storageService);

    /** Update mode: sends the child to the server (a failure is shown as a toast). */
    void saveChildData(Child child);
}
