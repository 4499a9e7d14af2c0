/*
 * Drives the admin profile edit screen. Each fetch action reads the stored admin again through the
 * interactor and hands one field to the view, with the country turned into a list position. Saving
 * validates the form, builds a new Admin from the fields and sends it. On success it either signs
 * out when the email changed or goes to the landing screen. Deleting first shows a confirmation
 * popup, and only the confirmed action calls the server. The request callbacks extend Finish,
 * which handles failure and network outcomes the same way, and every action does nothing while the
 * view is null.
 */
package com.renriren.mobile.app.core.ui.admin.profileEdit;

import android.text.TextUtils;
import android.util.Patterns;

import com.renriren.mobile.app.core.models.Admin;
import com.renriren.mobile.app.core.models.TargetCountry;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public class AdminProfileEditPresenterImpl implements AdminProfileEditPresenter {

    private AdminProfileEditView view;
    private AdminProfileEditInteractor interactor;

    public AdminProfileEditPresenterImpl(AdminProfileEditView view) {
        this.view = view;
        // The interactor has no services until inject runs, so inject must come before any fetch
        // or request.
        this.interactor = new AdminProfileEditInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService, NetworkService networkService) {
        interactor.inject(storageService, networkService);
    }

    @Override
    public void doFetchAdminProfilePictureAction() {
        if (view != null) {
            view.displayAdminProfilePicture(interactor.fetchAdmin().profilePicture);
        }
    }

    @Override
    public void doFetchAdminName() {
        if (view != null) {
            Admin admin = interactor.fetchAdmin();
            view.displayAdminName(admin.firstName, admin.lastName);
        }
    }

    @Override
    public void doFetchAdminNumber() {
        if (view != null) {
            view.displayAdminNumber(interactor.fetchAdmin().phoneNumber);
        }
    }

    @Override
    public void doFetchAdminEmail() {
        if (view != null) {
            view.displayAdminEmail(interactor.fetchAdmin().email);
        }
    }

    @Override
    public void doFetchAdminRelationship() {
        if (view != null) {
            view.displayAdminRelationship(interactor.fetchAdmin().relationship);
        }
    }

    @Override
    public void doFetchAdminCountry() {
        if (view != null) {
            ArrayList<String> countries = TargetCountry.getCountries();
            // fetchAdmin never returns null, but its country can be null or a name the list lacks,
            // and either gives -1 here when the list holds no such entry.
            int position = countries.indexOf(interactor.fetchAdmin().country);
            // An unknown country falls back to United States, the sign-up default (else the first entry).
            view.displayAdminCountry(position >= 0 ? position : Math.max(0, countries.indexOf("United States")));
        }
    }

    @Override
    public void doFetchAdminZip() {
        if (view != null) {
            view.displayAdminZip(interactor.fetchAdmin().zip);
        }
    }

    @Override
    public void doCloseAction() {
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void doUpdateAdminDetailAction(String profilePicture, String firstName, String lastName, String relationship,
                                          String email, String phone, String country, String zipCode) {
        if (view == null) {
            return;
        }
        // Every argument that is checked must be non-null. validate calls trim on both names and
        // runs the email matcher, and the emailChanged check calls equalsIgnoreCase on email.
        String message = validate(firstName, lastName, email, zipCode);
        if (message != null) {
            view.showMessage(message);
            return;
        }
        // A fresh Admin is built rather than changing the stored one, so its id stays null and the
        // stored admin is untouched until the server answers.
        Admin admin = new Admin();
        admin.firstName = firstName;
        admin.lastName = lastName;
        admin.relationship = relationship;
        admin.email = email;
        admin.phoneNumber = phone;
        admin.country = country;
        admin.zip = zipCode;
        admin.profilePicture = profilePicture;
        // A new email is the new login: the admin signs in again with it.
        boolean emailChanged = !email.equalsIgnoreCase(String.valueOf(interactor.fetchAdmin().email));
        view.showProgress();
        // Finish is an inner class, so its callbacks read the presenter's current view and skip
        // the work when the view has become null.
        interactor.updateAdminProfile(admin, new Finish() {
            @Override
            public void onSuccess() {
                if (view != null) {
                    view.hideProgress();
                    if (emailChanged) {
                        interactor.logout();
                        view.navigateToLoginScreen();
                    } else {
                        view.navigateToLandingScreen();
                    }
                }
            }
        });
    }

    /** The sign-up rules: names and zip code filled in, a valid email. Null when all hold. */
    private static String validate(String firstName, String lastName, String email, String zipCode) {
        // Names are trimmed, so names made only of spaces fail; the zip code is not trimmed, so a
        // zip made only of spaces passes.
        if (TextUtils.isEmpty(firstName.trim())) {
            return "First name cannot be left empty";
        }
        if (TextUtils.isEmpty(lastName.trim())) {
            return "Last name cannot be left empty";
        }
        // matches() must cover the whole string, so an email with surrounding spaces fails.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return "Please enter a valid email address";
        }
        if (TextUtils.isEmpty(zipCode)) {
            return "Zip code cannot be left empty";
        }
        return null;
    }

    @Override
    public void doForgotPasswordAction() {
        if (view != null) {
            view.navigateToForgotPassword();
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
            view.navigateToChildRelationshipSceen();
        }
    }

    @Override
    public void doNetworkDialogCloseAction() {
        if (view != null) {
            view.hideNetworkErrorDialog();
        }
    }

    @Override
    public void doDeleteAccountAction() {
        if (view != null) {
            view.showDeleteAccountConfirmationPopup();
        }
    }

    @Override
    public void doConfirmedDeleteAccountAction() {
        if (view != null) {
            // The popup closes before progress shows, and the server is called only after the user
            // confirms.
            view.hideDeleteAccountConfirmationPopup();
            view.showProgress();
            interactor.deleteAccount(new Finish() {
                @Override
                public void onSuccess() {
                    if (view != null) {
                        view.hideProgress();
                        // By now the interactor has cleared the stored credentials, so the welcome
                        // screen opens with none stored.
                        view.navigateToWelcomeScreen();
                    }
                }
            });
        }
    }

    @Override
    public void doCancelDeleteAccountAction() {
        if (view != null) {
            view.hideDeleteAccountConfirmationPopup();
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

    /** Failures end the progress with a message; a network issue shows the network dialog. */
    private abstract class Finish implements AdminProfileEditInteractor.OnRequestFinishedListener {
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
                view.showNetworkErrorDialog();
            }
        }
    }
}
