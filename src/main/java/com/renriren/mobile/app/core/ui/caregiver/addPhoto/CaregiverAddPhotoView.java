/*
 * Screen operations the caregiver photo presenter drives: permission checks, camera preview, photo
 * picking, the Next label and moving on with the caregiver.
 */
package com.renriren.mobile.app.core.ui.caregiver.addPhoto;

import com.renriren.mobile.app.core.models.Caregiver;

public interface CaregiverAddPhotoView {

    void closeScreen();

    void navigateToCaregiverMessage(Caregiver caregiver);

    void checkCameraPermission();

    void checkStoragePermission();

    void startCameraPreview();

    void showMessage(String message);

    void updateNextButtonText(String message);

    void navigateToChildPhoto();
}
