/*
 * Storage contract for the completion step: a storage service is injected first, then the child is
 * stored or read, a profile status stored, or the user logged out.
 */
package com.renriren.mobile.app.core.ui.child.complete;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildCompleteInteractor {

    void storeChildData(Child child);

    void inject(StorageService storageService);

    Child fetchChildData();

    void storeChildProfileStatus(int state);

    void doLogout();
}
