/*
 * Contract for requesting a reset link: sendResetLink reports through OnSendListener, and inject
 * must supply the network service first.
 */
package com.renriren.mobile.app.core.ui.forgotPassword;

import com.renriren.mobile.app.services.NetworkService;

public interface ForgotPasswordInteractor {

    interface OnSendListener {
        void onSuccess(String message);

        void onFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(NetworkService networkService);

    void sendResetLink(String email, OnSendListener listener);
}
