/*
 * Actions the add-photo screen hands to its presenter: Next, close, camera and gallery access, the
 * upload, permissions and the network dialog. inject must run before any upload.
 */
package com.renriren.mobile.app.core.ui.admin.addPhoto;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface AdminAddPhotoPresenter {
    void inject(NetworkService networkService, StorageService storageService);

    void doNextAction(String picture);

    void doCloseAction();

    void doAccessCameraAndGalleryAction();

    void doNetworkDialogCloseAction();

    void doUpdateProfilePictureAction(String data);

    void doVerifyStoragePermissionAction();

    void doLaunchCameraAction();

    void doNextButtonUpdate();
}
