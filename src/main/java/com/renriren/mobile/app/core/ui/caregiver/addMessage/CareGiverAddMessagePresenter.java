package com.renriren.mobile.app.core.ui.caregiver.addMessage;

import com.renriren.mobile.app.core.models.Caregiver;
import com.renriren.mobile.app.services.StorageService;

public interface CareGiverAddMessagePresenter {

    void inject(StorageService storageService);

    /** template: the invitation with %1$s for the caregiver's first name and %2$s for the child's name. */
    void doPrepareMessageAction(Caregiver caregiver, String template);

    void doEditMessageAction();

    void doNextAction();

    void doBackAction();
}
