/*
 * Actions of the caregiver photo step, each forwarded to the view; doNextAction takes the encoded
 * picture, which may be null, and the caregiver.
 */
package com.renriren.mobile.app.core.ui.caregiver.addPhoto;

import com.renriren.mobile.app.core.models.Caregiver;

public interface CaregiverAddPhotoPresenter {

    void doCloseAction();

    void doNextAction(String encodedPicture, Caregiver caregiver);

    void doAccessCameraAndGalleryAction();

    void doVerifyStoragePermissionAction();

    void doLaunchCameraAction();

    void doNextButtonUpdate();
}
