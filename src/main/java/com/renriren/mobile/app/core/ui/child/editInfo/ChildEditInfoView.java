/*
 * Screen operations the edit-info presenter drives: showing the child's name, picture, birthday
 * and gender, enabling or disabling each gender, calendar, camera and storage permission checks,
 * camera preview, choosing a photo, progress, messages, the network error dialog, and closing.
 */
package com.renriren.mobile.app.core.ui.child.editInfo;

public interface ChildEditInfoView {
    void closeScreen();

    void showProgress();

    void hideProgress();

    void displayChildName(String firstName, String lastName);

    void diplayChildProfilePicture(String profilePicture);

    void displayChildBirthday(String birthDate);

    void displayChildGender(String gender);

    void enableMale();

    void enableFemale();

    void enableOther();

    void disableMale();

    void disableFemale();

    void disableOther();

    void showCalendar();

    void checkCameraPermission();

    void checkStoragePermission();

    void startCameraPreview();

    void showMessage(String message);

    void showNetworkErrorDialog();

    void hideNetworkErrorDialog();

    void navigateToChildPhoto();
}
