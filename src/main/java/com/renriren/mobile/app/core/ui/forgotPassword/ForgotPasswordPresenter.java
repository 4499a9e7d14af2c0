/*
 * Actions of the forgot password screen: sending the email and closing the network error dialog.
 */
package com.renriren.mobile.app.core.ui.forgotPassword;

import com.renriren.mobile.app.services.NetworkService;

public interface ForgotPasswordPresenter {
    void inject(NetworkService networkService);

    void doSendAction(String email);

    void doNetworkDialogCloseAction();
}
