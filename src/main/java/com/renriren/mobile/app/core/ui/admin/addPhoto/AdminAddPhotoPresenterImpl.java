/*
 * Drives the admin's add-photo step between its view and an interactor it creates itself. Next
 * with a picture asks the view to update the picture, and doUpdateProfilePictureAction shows
 * progress and starts the upload. The presenter is its own upload listener, so each outcome first
 * hides progress and then goes to Welcome, shows the message or opens the network dialog. Every
 * action does nothing while the view is null.
 */
package com.renriren.mobile.app.core.ui.admin.addPhoto;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class AdminAddPhotoPresenterImpl implements AdminAddPhotoPresenter, AdminAddPhotoInteractor.OnUploadListener {

    private AdminAddPhotoView view;
    private AdminAddPhotoInteractor interactor;

    public AdminAddPhotoPresenterImpl(AdminAddPhotoView view) {
        this.view = view;
        // The interactor has no services until inject passes them on, so inject must come before
        // any upload.
        this.interactor = new AdminAddPhotoInteractorImpl();
    }

    @Override
    public void inject(NetworkService networkService, StorageService storageService) {
        interactor.inject(networkService, storageService);
    }

    /** A picked photo is uploaded first; without one the step is skipped. Either way Welcome follows. */
    @Override
    public void doNextAction(String picture) {
        if (view != null) {
            // An empty string counts as no picture, just like null: a picture of "" goes straight
            // to Welcome without an upload.
            if (picture != null && !picture.isEmpty()) {
                view.updateProfilePicture(picture);
            } else {
                view.navigateToWelcome();
            }
        }
    }

    @Override
    public void doUpdateProfilePictureAction(String data) {
        if (view != null) {
            view.showProgress();
            interactor.uploadProfilePicture(data, this);
        }
    }

    @Override
    public void onSuccess() {
        if (view != null) {
            view.hideProgress();
            view.navigateToWelcome();
        }
    }

    @Override
    public void onFailure(String message) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(message);
        }
    }

    @Override
    public void onNetworkAccessIssue() {
        if (view != null) {
            view.hideProgress();
            view.showNetworkErrorDialog();
        }
    }

    @Override
    public void doCloseAction() {
        if (view != null) {
            view.closeScreen();
        }
    }

    /** The photo screen offers both the gallery and the camera. */
    @Override
    public void doAccessCameraAndGalleryAction() {
        if (view != null) {
            view.navigateToChildPhoto();
        }
    }

    @Override
    public void doNetworkDialogCloseAction() {
        if (view != null) {
            view.hideNetworkErrorDialog();
        }
    }

    @Override
    public void doVerifyStoragePermissionAction() {
        if (view != null) {
            view.checkStoragePermission();
        }
    }

    @Override
    public void doLaunchCameraAction() {
        if (view != null) {
            view.startCameraPreview();
        }
    }

    @Override
    public void doNextButtonUpdate() {
        if (view != null) {
            view.updateNextButtonText("Next");
        }
    }
}
