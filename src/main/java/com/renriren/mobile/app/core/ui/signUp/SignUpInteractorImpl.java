/*
 * Sends the sign-up form to the server and keeps what comes back. signUp builds a JSON body from
 * the fields and POSTs it through NetworkService, which parses the reply into a Session. On
 * success the token, the typed email and the admin are written to storage before the listener
 * hears of it. Failures and network problems are passed straight through to the listener.
 */
package com.renriren.mobile.app.core.ui.signUp;

import com.renriren.mobile.app.core.models.Admin;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.HashMap;
import java.util.Map;

public class SignUpInteractorImpl implements SignUpInteractor {

    /** The sign-up answer: the session token and the new admin. */
    static class Session {
        /**
         * Gson fills this from the reply's "token" key, since it matches JSON keys to field names.
         */
        String token;
        Admin admin;
    }

    /**
     * Null until inject runs; signUp uses both, so inject must come first.
     */
    private NetworkService networkService;
    private StorageService storageService;

    @Override
    public void inject(NetworkService networkService, StorageService storageService) {
        this.networkService = networkService;
        this.storageService = storageService;
    }

    /** Creates the account and, on success, stores the session and the admin. */
    @Override
    public void signUp(String fname, String lname, String email, String password, String country, String zip, OnSignUpListener listener) {
        // Each key becomes a JSON field name, e.g. {"firstName":"Ann","zip":"12345",...}; the
        // order of keys in the sent object is not fixed.
        Map<String, String> body = new HashMap<>();
        body.put("firstName", fname);
        body.put("lastName", lname);
        body.put("email", email);
        body.put("password", password);
        body.put("country", country);
        body.put("zip", zip);
        networkService.request("POST", "api/signup", body, Session.class, new NetworkService.Callback<Session>() {
            @Override
            public void onSuccess(Session result) {
                // The email stored is the one from the form; the reply only supplies the token.
                storageService.saveUserCredentials(result.token, email);
                storageService.saveAdmin(result.admin);
                // Called after both saves, so the next screen can read the stored session;
                // NetworkService posts this callback on the main thread.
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
