/*
 * Screen operations the reset presenter calls: progress, messages, the network error dialog and
 * closing with the server's message.
 */
package com.renriren.mobile.app.core.ui.forgotPassword;

public interface ForgotPasswordView {
    void showProgress();

    void hideProgress();

    void showMessage(String message);

    void showNetworkErrorDialog();

    void hideNetworkErrorDialog();

    void closeWithMessage(String message);
}
