/*
 * Screen operations the add-photo presenter calls: progress, the picture and Next button text,
 * permissions and camera preview, messages, the network dialog and navigation.
 */
package com.renriren.mobile.app.core.ui.admin.addPhoto;

public interface AdminAddPhotoView {
    void showProgress();

    void hideProgress();

    void updateNextButtonText(String text);

    void updateProfilePicture(String data);

    void closeScreen();

    void navigateToWelcome();

    void checkCameraPermission();

    void checkStoragePermission();

    void startCameraPreview();

    void showMessage(String message);

    void showNetworkErrorDialog();

    void hideNetworkErrorDialog();

    void navigateToChildProfile();

    void navigateToChildPhoto();
}
