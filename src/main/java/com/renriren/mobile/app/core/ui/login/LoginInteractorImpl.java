/*
 * Posts the email and password as a map body to api/login and reads the answer into a Session,
 * whose token and admin it keeps in StorageService. Failures and network issues go straight to the
 * listener.
 */
package com.renriren.mobile.app.core.ui.login;

import com.renriren.mobile.app.core.models.Admin;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.HashMap;
import java.util.Map;

public class LoginInteractorImpl implements LoginInteractor {

    /** The login answer: the session token and the admin. */
    static class Session {
        String token;
        Admin admin;
    }

    private NetworkService networkService;
    private StorageService storageService;

    @Override
    public void inject(NetworkService networkService, StorageService storageService) {
        this.networkService = networkService;
        this.storageService = storageService;
    }

    @Override
    public void login(String email, String password, OnLoginListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        networkService.request("POST", "api/login", body, Session.class, new NetworkService.Callback<Session>() {
            @Override
            public void onSuccess(Session result) {
                // The token, email and admin are stored before the listener runs, so whatever the
                // listener opens already finds them.
                storageService.saveUserCredentials(result.token, email);
                storageService.saveAdmin(result.admin);
                listener.onSuccess();
            }

            @Override
            public void onFailure(String message) {
                // The message is passed on as received.
                listener.onFailure(message);
            }

            @Override
            public void onNetworkAccessIssue() {
                listener.onNetworkAccessIssue();
            }
        });
    }
}
