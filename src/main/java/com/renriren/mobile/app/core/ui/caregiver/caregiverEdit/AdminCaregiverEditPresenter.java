/*
 * Actions of the admin caregiver edit screen: validate and save edits, delete, pick a photo or a
 * relationship, and dismiss the network error dialog.
 */
package com.renriren.mobile.app.core.ui.caregiver.caregiverEdit;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface AdminCaregiverEditPresenter {

    void inject(StorageService storageService, NetworkService networkService);

    void doCloseAction();

    /** profilePicture is a data URI, or "" when unchanged. */
    void doUpdateCaregiverDetails(String profilePicture, String firstName, String lastName, String relationship,
                                  String phoneNumber, String caregiverId, boolean isPriority);

    void doAccessCameraAndGalleryAction();

    void doListRelationshipsAction();

    /**
     * The presenter runs the delete at once, with no further check.
     */
    void doDeleteCaregiverAction(String caregiverId);

    void doNetworkDialogCloseAction();

    void doVerifyStoragePermissionAction();

    void doLaunchCameraAction();
}
