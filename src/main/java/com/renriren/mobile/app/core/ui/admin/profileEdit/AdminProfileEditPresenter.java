/*
 * Actions of the admin profile edit screen: filling each field from the stored admin, saving the
 * edited details, the picture and relationship pickers, password reset, and a two-step account
 * delete. In that delete, doDeleteAccountAction only asks, and doConfirmedDeleteAccountAction or
 * doCancelDeleteAccountAction answers. inject must run before any fetch or request.
 */
package com.renriren.mobile.app.core.ui.admin.profileEdit;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface AdminProfileEditPresenter {

    void inject(StorageService storageService, NetworkService networkService);

    void doFetchAdminProfilePictureAction();

    void doFetchAdminName();

    void doFetchAdminNumber();

    void doFetchAdminEmail();

    void doFetchAdminRelationship();

    void doFetchAdminCountry();

    void doFetchAdminZip();

    void doCloseAction();

    /** profilePicture is a data URI, or "" when unchanged. */
    void doUpdateAdminDetailAction(String profilePicture, String firstName, String lastName, String relationship,
                                   String email, String phone, String country, String zipCode);

    void doForgotPasswordAction();

    void doAccessCameraAndGalleryAction();

    void doListRelationshipsAction();

    void doNetworkDialogCloseAction();

    void doDeleteAccountAction();

    void doConfirmedDeleteAccountAction();

    void doCancelDeleteAccountAction();

    void doVerifyStoragePermissionAction();

    void doLaunchCameraAction();
}
