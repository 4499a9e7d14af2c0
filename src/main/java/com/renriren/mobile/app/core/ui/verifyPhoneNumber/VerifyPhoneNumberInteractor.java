/*
 * Contract for saving the admin's phone number: inject supplies the services, and savePhoneNumber
 * reports the outcome through one of the three OnSaveListener methods.
 */
package com.renriren.mobile.app.core.ui.verifyPhoneNumber;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface VerifyPhoneNumberInteractor {

    interface OnSaveListener {
        void onSuccess();

        void onFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(NetworkService networkService, StorageService storageService);

    void savePhoneNumber(String phoneNumber, OnSaveListener listener);
}
