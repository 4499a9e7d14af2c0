/*
 * Contract for uploading the admin's profile picture: inject the services first, then upload; the
 * listener then reports success, a server failure message or a network problem.
 */
package com.renriren.mobile.app.core.ui.admin.addPhoto;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface AdminAddPhotoInteractor {

    interface OnUploadListener {
        void onSuccess();

        void onFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(NetworkService networkService, StorageService storageService);

    void uploadProfilePicture(String data, OnUploadListener listener);
}
