/*
 * Declares the reaction-details screen's actions: injecting storage, reacting to typed details,
 * finishing with the details and update flag, and closing.
 */
package com.renriren.mobile.app.core.ui.child.letKnowWhatHappened;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildLetKnowWhatHappenedPresenter {
    void inject(StorageService storageService);

    void doDetailsUpdatedAction(String details);

    void doFinishAction(Child child, String details, boolean isChildUpdate);

    void doCloseAction();
}
