/*
 * Contract for the sign-up screen's presenter: form submission, password visibility, the exit
 * popup, the network dialog, analytics events and navigation to login, terms and privacy.
 */
package com.renriren.mobile.app.core.ui.signUp;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface SignUpPresenter {
    void inject(NetworkService networkService, StorageService storageService);

    void doTriggerAppcenterEvent(String event);

    void callTermsAndConditionsAction();

    void callPrivacyPolicyAction();

    void startUserSignUpProcess(String fname, String lname, String email, String password, String country, String zip);

    void callOnLoginClicked();

    void doNetworkDialogCloseAction();

    void doHideAppExitPopup();

    void doExitAppAction();

    void togglePasswordVisibility(boolean isShown);

    void doShowAppExitPopup();
}
