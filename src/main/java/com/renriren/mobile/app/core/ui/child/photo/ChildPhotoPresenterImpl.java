/*
 * Drives the child photo screen in two modes. In picker mode it only gets an image file path for a
 * caller; otherwise it shows the chosen photo and lets the user finish setting up the child. It
 * builds its own interactor and acts as that interactor's listener, so server outcomes come back
 * into onChildCreated, onFailure or onNetworkAccessIssue. Every view call is skipped when the view
 * is null.
 */
package com.renriren.mobile.app.core.ui.child.photo;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class ChildPhotoPresenterImpl implements ChildPhotoPresenter, ChildPhotoInteractor.OnChildCreatedListener {

    private ChildPhotoView view;
    private ChildPhotoInteractor interactor;

    public ChildPhotoPresenterImpl(ChildPhotoView view) {
        this.view = view;
        this.interactor = new ChildPhotoInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService, NetworkService networkService) {
        interactor.inject(storageService, networkService);
    }

    /** Picker mode ("sourceType") goes straight to the image picker. */
    @Override
    public void doStartAction(boolean isPickerMode) {
        if (view != null && isPickerMode) {
            view.openImagePicker();
        }
    }

    @Override
    public void doPickPhotoAction() {
        if (view != null) {
            view.openImagePicker();
        }
    }

    @Override
    public void doPhotoPickedAction(String filePath, boolean isPickerMode) {
        if (view != null) {
            // A null path means the picked photo could not be read; in picker mode the screen
            // closes, since there is no path to return.
            if (filePath == null) {
                view.showMessage("The photo could not be read");
                if (isPickerMode) {
                    view.closeScreen();
                }
            } else if (isPickerMode) {
                view.returnFilePath(filePath);
            } else {
                view.displayPhoto(filePath);
            }
        }
    }

    @Override
    public void doPickCancelledAction(boolean isPickerMode) {
        if (view != null && isPickerMode) {
            view.closeScreen();
        }
    }

    /** Creates the finished child on the server, with the picked photo or none. */
    @Override
    public void doFinishAction(Child child, String encodedPhoto) {
        if (view != null) {
            // Writes into the caller's Child object; a null photo becomes an empty string, so the
            // request never carries a null picture.
            child.profilePicture = encodedPhoto == null ? "" : encodedPhoto;
            // The progress stays up until one of the three listener callbacks below hides it.
            view.showProgress();
            interactor.createChild(child, this);
        }
    }

    @Override
    public void doBackAction() {
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void onChildCreated() {
        if (view != null) {
            view.hideProgress();
            view.navigateToLanding();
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
            view.showMessage("Please check your network connection");
        }
    }
}
