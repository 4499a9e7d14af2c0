/*
 * Posts the email to api/forgot-password and relays the outcome to the listener.
 */
package com.renriren.mobile.app.core.ui.forgotPassword;

import com.renriren.mobile.app.services.NetworkService;

import java.util.Collections;

public class ForgotPasswordInteractorImpl implements ForgotPasswordInteractor {

    /** The server's answer. */
    static class Reply {
        String message;
    }

    private NetworkService networkService;

    @Override
    public void inject(NetworkService networkService) {
        this.networkService = networkService;
    }

    @Override
    public void sendResetLink(String email, OnSendListener listener) {
        // The body is a one-entry map, so the request carries only the email, under the key
        // "email"; the reply is read into Reply.
        networkService.request("POST", "api/forgot-password", Collections.singletonMap("email", email), Reply.class,
                new NetworkService.Callback<Reply>() {
                    @Override
                    public void onSuccess(Reply result) {
                        // Only the server's message is passed on, and on success the presenter
                        // shows it as the screen closes.
                        listener.onSuccess(result.message);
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
