/*
 * Backs the admin profile screen with local storage and two calls to api/admin: a PUT that sends
 * the whole admin and a DELETE with no body. Both use the Relay callback, which forwards failures
 * and network problems. Each success first updates storage, by saving the returned admin or by
 * clearing credentials, and then tells the listener. inject must run before any method, because
 * both services start null.
 */
package com.renriren.mobile.app.core.ui.admin.profileEdit;

import com.renriren.mobile.app.core.models.Admin;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class AdminProfileEditInteractorImpl implements AdminProfileEditInteractor {

    private StorageService storageService;
    private NetworkService networkService;

    @Override
    public void inject(StorageService storageService, NetworkService networkService) {
        this.storageService = storageService;
        this.networkService = networkService;
    }

    @Override
    public Admin fetchAdmin() {
        Admin admin = storageService.getAdmin();
        // A new Admin has every field null, so callers get null values rather than a null admin.
        return admin != null ? admin : new Admin();
    }

    @Override
    public void updateAdminProfile(Admin admin, OnRequestFinishedListener listener) {
        // The admin the server returns replaces the stored one, so the stored copy is the server's
        // version and not the one that was sent.
        networkService.request("PUT", "api/admin", admin, Admin.class, new Relay<Admin>(listener) {
            @Override
            public void onSuccess(Admin result) {
                storageService.saveAdmin(result);
                listener.onSuccess();
            }
        });
    }

    @Override
    public void deleteAccount(OnRequestFinishedListener listener) {
        // No body is sent, and onSuccess ignores its Void result.
        networkService.request("DELETE", "api/admin", null, Void.class, new Relay<Void>(listener) {
            @Override
            public void onSuccess(Void result) {
                storageService.clearUserCredentials();
                listener.onSuccess();
            }
        });
    }

    @Override
    public void logout() {
        // Only the local credentials are cleared; no request is made.
        storageService.clearUserCredentials();
    }

    /** Passes failures and network issues on to the listener. */
    private abstract static class Relay<T> implements NetworkService.Callback<T> {
        final OnRequestFinishedListener listener;

        Relay(OnRequestFinishedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFailure(String message) {
            listener.onFailure(message);
        }

        @Override
        public void onNetworkAccessIssue() {
            listener.onNetworkAccessIssue();
        }
    }
}
