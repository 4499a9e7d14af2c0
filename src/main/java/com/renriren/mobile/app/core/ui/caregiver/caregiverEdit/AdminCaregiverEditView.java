/*
 * Screen operations the admin edit presenter drives: photo and relationship pickers, camera,
 * progress, messages, the network error dialog and returning to the landing screen.
 */
package com.renriren.mobile.app.core.ui.caregiver.caregiverEdit;

public interface AdminCaregiverEditView {

    void navigateToChildRelationshipScreen();

    void startCameraPreview();

    void closeScreen();

    void checkCameraPermission();

    void checkStoragePermission();

    void showProgress();

    void hideProgress();

    void showMessage(String message);

    void navigateToLandingScreen();

    void showNetworkErrorDialog();

    void hideNetworkErrorDialog();

    void navigateToChildPhoto();
}
