/*
 * Contract for the phone number screen's presenter: submit the number, close the network dialog,
 * after inject has supplied the services.
 */
package com.renriren.mobile.app.core.ui.verifyPhoneNumber;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface VerifyPhoneNumberPresenter {
    void inject(NetworkService networkService, StorageService storageService);

    void doNextAction(String phoneNumber);

    void doNetworkDialogCloseAction();
}
