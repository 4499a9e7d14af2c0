/*
 * Other-medication actions; storage must be injected before doNextAction, which saves the child.
 */
package com.renriren.mobile.app.core.ui.child.otherMedication;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildOtherMedicationPresenter {

    void inject(StorageService storageService);

    void doNextAction(Child child, String medication);

    void doBackAction();
}
