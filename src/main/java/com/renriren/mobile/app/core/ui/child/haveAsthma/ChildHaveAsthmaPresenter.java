/*
 * Declares the asthma screen's actions: back, next with the two yes/no answers and the update
 * flag, reflecting each answer's option, toggling the submit button and the inhaler section,
 * showing saved data, and injecting storage.
 */
package com.renriren.mobile.app.core.ui.child.haveAsthma;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public interface ChildHaveAsthmaPresenter {

    void doBackAction();

    void doNextAction(Child child, String haveAsthma, String haveInhaler, boolean isChildUpdate);

    /** 1 = yes, 2 = no, anything else = neither. */
    void doAsthmaUpdatedAction(int option);

    /** 1 = yes, 2 = no, anything else = neither. */
    void doInhalerUpdatedAction(int option);

    void toggleSubmitVisibility(boolean value);

    void toggleInhalerSectionVisibility(boolean value);

    void doDisplayDataAction(Child child);

    void inject(StorageService storageService);
}
