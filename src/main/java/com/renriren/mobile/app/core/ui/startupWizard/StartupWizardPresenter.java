package com.renriren.mobile.app.core.ui.startupWizard;

import com.renriren.mobile.app.services.StorageService;

public interface StartupWizardPresenter {
    void inject(StorageService storageService);

    /** Sends a signed-in user straight on; returns true if it did. */
    boolean doCheckUserAction();

    void doSignUpAction();

    void doLoginAction();
}
