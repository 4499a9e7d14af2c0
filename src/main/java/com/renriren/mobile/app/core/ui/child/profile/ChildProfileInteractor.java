/*
 * Storage side of the child name step: reading and writing the in-progress child and a progress
 * state; inject must come first.
 */
package com.renriren.mobile.app.core.ui.child.profile;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildProfileInteractor {
    void inject(StorageService storageService);

    Child fetchChildData();

    void storeChildData(Child child);

    void storeChildProfileStatus(int status);
}
