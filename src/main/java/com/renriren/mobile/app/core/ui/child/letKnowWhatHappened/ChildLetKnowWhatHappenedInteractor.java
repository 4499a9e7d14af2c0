/*
 * Declares local storage of the in-progress child for the reaction-details screen, once storage is
 * injected.
 */
package com.renriren.mobile.app.core.ui.child.letKnowWhatHappened;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildLetKnowWhatHappenedInteractor {
    void inject(StorageService storageService);

    void saveChildData(Child child);
}
