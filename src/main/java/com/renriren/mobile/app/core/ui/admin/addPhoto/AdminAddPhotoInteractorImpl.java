/*
 * Uploads the admin's profile picture through the network service and keeps the stored admin in
 * step with the server. inject must run before uploadProfilePicture, since both services are null
 * until then. On success the returned admin is stored first, and then the listener is told;
 * failure and network outcomes go to the listener unchanged.
 */
package com.renriren.mobile.app.core.ui.admin.addPhoto;

import com.renriren.mobile.app.core.models.Admin;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.Collections;

public class AdminAddPhotoInteractorImpl implements AdminAddPhotoInteractor {

    private NetworkService networkService;
    private StorageService storageService;

    @Override
    public void inject(NetworkService networkService, StorageService storageService) {
        this.networkService = networkService;
        this.storageService = storageService;
    }

    /** Sends the data URI as the admin's picture; stores the admin the server returns (picture as a URL). */
    @Override
    public void uploadProfilePicture(String data, OnUploadListener listener) {
        // The body holds only the profilePicture key, so this PUT carries no other admin fields.
        networkService.request("PUT", "api/admin", Collections.singletonMap("profilePicture", data), Admin.class,
                new NetworkService.Callback<Admin>() {
                    @Override
                    public void onSuccess(Admin result) {
                        // Storing runs before the listener is told, so when the listener runs,
                        // storage already holds the server's copy with the picture as a URL.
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
