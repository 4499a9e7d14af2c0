/*
 * Storage contract for the birthday step: a storage service is injected first, then the child is
 * saved.
 */
package com.renriren.mobile.app.core.ui.child.birthday;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildBirthdayInteractor {
    void inject(StorageService storageService);

    void saveChildData(Child child);
}
