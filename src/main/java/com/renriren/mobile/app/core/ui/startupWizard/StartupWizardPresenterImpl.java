/*
 * Decides the first screen. With a view and stored credentials, doCheckUserAction sends the user
 * to Landing and returns true; otherwise it returns false and the view shows its choices. The
 * other two methods forward button taps to navigation.
 */
package com.renriren.mobile.app.core.ui.startupWizard;

import com.renriren.mobile.app.services.StorageService;

public class StartupWizardPresenterImpl implements StartupWizardPresenter {

    private StartupWizardView view;
    private StorageService storageService;

    public StartupWizardPresenterImpl(StartupWizardView view) {
        this.view = view;
    }

    @Override
    public void inject(StorageService storageService) {
        this.storageService = storageService;
    }

    @Override
    public boolean doCheckUserAction() {
        // storageService is only set by inject, so inject must run before this check; with a null
        // view the result is false.
        if (view != null && storageService.hasUserCredentials()) {
            view.navigateToLanding();
            return true;
        }
        return false;
    }

    @Override
    public void doSignUpAction() {
        if (view != null) {
            view.navigateToSignUp();
        }
    }

    @Override
    public void doLoginAction() {
        if (view != null) {
            view.navigateToLogin();
        }
    }
}
