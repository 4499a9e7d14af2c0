/*
 * Saves the phone number on the server and keeps the reply. savePhoneNumber PUTs a one-field JSON
 * body through NetworkService, which parses the answer into an Admin. On success that admin is
 * written to storage before the listener is told; failures and network problems pass straight
 * through.
 */
package com.renriren.mobile.app.core.ui.verifyPhoneNumber;

import com.renriren.mobile.app.core.models.Admin;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.Collections;

public class VerifyPhoneNumberInteractorImpl implements VerifyPhoneNumberInteractor {

    private NetworkService networkService;
    private StorageService storageService;

    @Override
    public void inject(NetworkService networkService, StorageService storageService) {
        this.networkService = networkService;
        this.storageService = storageService;
    }

    /** Keeps the number on the account and stores the updated admin. */
    @Override
    public void savePhoneNumber(String phoneNumber, OnSaveListener listener) {
        // The body serialises to {"phoneNumber":"..."}; NetworkService adds the stored bearer
        // token, and the reply is parsed as an Admin.
        networkService.request("PUT", "api/admin", Collections.singletonMap("phoneNumber", phoneNumber), Admin.class,
                new NetworkService.Callback<Admin>() {
                    @Override
                    public void onSuccess(Admin result) {
                        // Stored before the listener runs, so the next screen sees the updated
                        // admin.
                        storageService.saveAdmin(result);
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure(String message) {
                        listener.onFailure(message);
                    }

                    @Override
                    public void onNetworkAccessIssue() {
                        listener.onNetworkAccessIssue();
                    }
                });
    }
}
