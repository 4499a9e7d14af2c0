/*
 * Contract for the login screen's presenter; inject must hand over the network and storage
 * services before doLoginAction can send anything.
 */
package com.renriren.mobile.app.core.ui.login;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface LoginPresenter {
    void inject(NetworkService networkService, StorageService storageService);

    void doLoginAction(String email, String password);

    void doSignUpAction();

    void doForgotPasswordAction();

    void doNetworkDialogCloseAction();
}
