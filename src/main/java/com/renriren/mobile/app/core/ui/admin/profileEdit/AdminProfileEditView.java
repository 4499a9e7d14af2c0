/*
 * Screen operations the profile edit presenter calls: showing each stored field, with the country
 * given as a list index, camera and storage permission checks, the pickers, the delete
 * confirmation popup, progress, messages and the network dialog. It also covers the exits to the
 * landing, login, welcome or password-reset screens.
 */
package com.renriren.mobile.app.core.ui.admin.profileEdit;

public interface AdminProfileEditView {

    void closeScreen();

    void displayAdminProfilePicture(String profilePictureUrl);

    void displayAdminName(String firstName, String lastName);

    void displayAdminNumber(String number);

    void displayAdminEmail(String email);

    void displayAdminRelationship(String relation);

    void displayAdminZip(String zipCode);

    /** position: index into TargetCountry.getCountries() */
    void displayAdminCountry(int position);

    void checkCameraPermission();

    void checkStoragePermission();

    void startCameraPreview();

    void navigateToChildRelationshipSceen();

    void navigateToForgotPassword();

    void showMessage(String message);

    void navigateToLandingScreen();

    void showProgress();

    void hideProgress();

    /** Opens StartupWizardActivity. */
    void navigateToWelcomeScreen();

    void showNetworkErrorDialog();

    void hideNetworkErrorDialog();

    void navigateToChildPhoto();

    void showDeleteAccountConfirmationPopup();

    void hideDeleteAccountConfirmationPopup();

    /**
     * Called after a save that changed the email, once the local credentials have been cleared.
     */
    void navigateToLoginScreen();
}
