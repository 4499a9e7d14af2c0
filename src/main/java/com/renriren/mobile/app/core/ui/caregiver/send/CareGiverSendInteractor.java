/*
 * Contract for adding the caregiver share to the active child on the server and for reading the
 * child's stored picture.
 */
package com.renriren.mobile.app.core.ui.caregiver.send;

import com.renriren.mobile.app.core.models.CaregiverShare;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface CareGiverSendInteractor {

    interface OnAddCaregiverListener {
        void onSuccess();

        void onFailure(String message);

        void onNetworkAccessIssue();
    }

    /**
     * Here the network service comes first, the reverse of the edit and favourites interactors'
     * inject.
     */
    void inject(NetworkService networkService, StorageService storageService);

    /** Adds the caregiver to the active child on the server. */
    void addCaregiver(CaregiverShare caregiverShare, OnAddCaregiverListener listener);

    String fetchChildProfilePicture();
}
