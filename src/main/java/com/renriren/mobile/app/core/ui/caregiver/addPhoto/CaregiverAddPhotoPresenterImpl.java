/*
 * Turns the photo step's user actions into view calls; it keeps only the view and does nothing
 * when the view is null. The picture reaches the caregiver only through doNextAction, and the view
 * then carries the caregiver on to the message step.
 */
package com.renriren.mobile.app.core.ui.caregiver.addPhoto;

import com.renriren.mobile.app.core.models.Caregiver;

public class CaregiverAddPhotoPresenterImpl implements CaregiverAddPhotoPresenter {

    private CaregiverAddPhotoView view;

    public CaregiverAddPhotoPresenterImpl(CaregiverAddPhotoView view) {
        this.view = view;
    }

    @Override
    public void doCloseAction() {
        if (view != null) {
            view.closeScreen();
        }
    }

    /** The photo is optional: without one (null) the caregiver goes on without a picture. */
    @Override
    public void doNextAction(String encodedPicture, Caregiver caregiver) {
        if (view != null) {
            // Both must be non-null: a null picture leaves any earlier profilePicture in place,
            // and a null caregiver is passed on unchanged.
            if (encodedPicture != null && caregiver != null) {
                caregiver.profilePicture = encodedPicture;
            }
            view.navigateToCaregiverMessage(caregiver);
        }
    }

    /** Photos come through the photo screen (ChildPhotoActivity, "sourceType" "caregiver"). */
    @Override
    public void doAccessCameraAndGalleryAction() {
        if (view != null) {
            view.navigateToChildPhoto();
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
            // The label is always the literal "Next".
            view.updateNextButtonText("Next");
        }
    }
}
