/*
 * Screen operations the photo presenter calls: picking, returning or displaying a photo, progress,
 * messages, going to landing and leaving the screen.
 */
package com.renriren.mobile.app.core.ui.child.photo;

public interface ChildPhotoView {

    void openImagePicker();

    void returnFilePath(String filePath);

    void displayPhoto(String filePath);

    void showProgress();

    void hideProgress();

    void showMessage(String message);

    void navigateToLanding();

    void closeScreen();
}
