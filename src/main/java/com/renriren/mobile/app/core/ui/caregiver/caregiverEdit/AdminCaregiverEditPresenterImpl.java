/*
 * Validates edits to an existing caregiver, starts the update or delete through its interactor and
 * turns the result into view changes. The interactor is built in the constructor and inject hands
 * it the services, so inject must run before any update or delete. A progress indicator is shown
 * when a request starts and hidden in whichever of the three callbacks ends it.
 */
package com.renriren.mobile.app.core.ui.caregiver.caregiverEdit;

import android.text.TextUtils;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public class AdminCaregiverEditPresenterImpl implements AdminCaregiverEditPresenter,
        AdminCaregiverEditInteractor.OnRequestFinishedListener {

    private AdminCaregiverEditView view;
    private AdminCaregiverEditInteractor interactor;

    public AdminCaregiverEditPresenterImpl(AdminCaregiverEditView view) {
        this.view = view;
        this.interactor = new AdminCaregiverEditInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService, NetworkService networkService) {
        interactor.inject(storageService, networkService);
    }

    @Override
    public void doCloseAction() {
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void doUpdateCaregiverDetails(String profilePicture, String firstName, String lastName, String relationship,
                                         String phoneNumber, String caregiverId, boolean isPriority) {
        if (view == null) {
            return;
        }
        // As when a caregiver is added: a name and a phone number are needed.
        if (TextUtils.isEmpty(firstName.trim())) {
            view.showMessage("First name cannot be left empty");
        } else if (TextUtils.isEmpty(phoneNumber.trim())) {
            view.showMessage("Phone number cannot be left empty");
        } else {
            view.showProgress();
            interactor.updateCaregiver(caregiverId, profilePicture, firstName, lastName, relationship, phoneNumber,
                    isPriority, this);
        }
    }

    @Override
    public void doAccessCameraAndGalleryAction() {
        if (view != null) {
            view.navigateToChildPhoto();
        }
    }

    @Override
    public void doListRelationshipsAction() {
        if (view != null) {
            view.navigateToChildRelationshipScreen();
        }
    }

    @Override
    public void doDeleteCaregiverAction(String caregiverId) {
        if (view != null) {
            view.showProgress();
            // The presenter itself is the listener, so a delete ends in the same callbacks as an
            // update.
            interactor.deleteCaregiver(caregiverId, this);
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

    /** An update or delete is done: home lists the care network again. */
    @Override
    public void onSuccess() {
        if (view != null) {
            view.hideProgress();
            view.navigateToLandingScreen();
        }
    }

    @Override
    public void onFailure(String message) {
        // The message from the network layer is shown as given, and the screen is left open.
        if (view != null) {
            view.hideProgress();
            view.showMessage(message);
        }
    }

    @Override
    public void onNetworkAccessIssue() {
        // A network access problem shows the dialog instead of calling showMessage;
        // doNetworkDialogCloseAction hides it again.
        if (view != null) {
            view.hideProgress();
            view.showNetworkErrorDialog();
        }
    }
}
