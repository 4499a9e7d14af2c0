/*
 * Contract for sending the sign-up form: inject supplies the services, and signUp reports the
 * outcome through one of the three OnSignUpListener methods.
 */
package com.renriren.mobile.app.core.ui.signUp;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface SignUpInteractor {

    interface OnSignUpListener {
        void onSuccess();

        void onFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(NetworkService networkService, StorageService storageService);

    void signUp(String fname, String lname, String email, String password, String country, String zip, OnSignUpListener listener);
}
