/*
 * What the login presenter asks of its screen: progress, messages, the network error dialog and
 * three navigation targets.
 */
package com.renriren.mobile.app.core.ui.login;

public interface LoginView {
    void showProgress();

    void hideProgress();

    void showMessage(String message);

    void showNetworkErrorDialog();

    void hideNetworkErrorDialog();

    void navigateToLanding();

    void navigateToSignUp();

    void navigateToForgotPassword();
}
