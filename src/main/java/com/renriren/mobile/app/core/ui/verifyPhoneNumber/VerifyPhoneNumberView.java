/*
 * What the phone number presenter asks of its screen: progress, the field error, messages, the
 * network dialog and the disclaimer.
 */
package com.renriren.mobile.app.core.ui.verifyPhoneNumber;

public interface VerifyPhoneNumberView {
    void showProgress();

    void hideProgress();

    void setPhoneNumberError();

    void showMessage(String message);

    void showNetworkErrorDialog();

    void hideNetworkErrorDialog();

    void navigateToDisclaimer();
}
