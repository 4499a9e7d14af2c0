/*
 * What the sign-up presenter asks of its screen: per-field errors, progress, messages, password
 * visibility, dialogs, the exit popup and navigation targets.
 */
package com.renriren.mobile.app.core.ui.signUp;

public interface SignUpView {
    void showProgress();

    void hideProgress();

    void setEmailError();

    void setPasswordError();

    void setFirstNameError();

    void setUsernameFormatError();

    void navigateToLogin();

    void navigateToVerifyPhoneNumber();

    void showMessage(String message);

    void showPassword();

    void hidePassword();

    void navigateToTermsAndConditions();

    void navigateToPrivacyPolicy();

    void showNetworkErrorDialog();

    void hideNetworkErrorDialog();

    void navigateToDisclaimer();

    void setLastNameError();

    void setZipCodeError();

    void showAppExitPopup();

    void exitApp();

    void hideAppExitPopup();
}
