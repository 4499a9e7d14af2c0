/*
 * Contract for signing in with email and password; the services are given through inject before
 * login is called.
 */
package com.renriren.mobile.app.core.ui.login;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface LoginInteractor {

    interface OnLoginListener {
        void onSuccess();

        void onFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(NetworkService networkService, StorageService storageService);

    void login(String email, String password, OnLoginListener listener);
}
