/*
 * Contract for changing or removing an existing caregiver on the server. Both calls report back
 * through one OnRequestFinishedListener, so the caller handles update and delete outcomes the same
 * way.
 */
package com.renriren.mobile.app.core.ui.caregiver.caregiverEdit;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

public interface AdminCaregiverEditInteractor {

    /** The outcome of an update or a delete. */
    interface OnRequestFinishedListener {
        void onSuccess();

        void onFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(StorageService storageService, NetworkService networkService);

    /**
     * caregiverId selects the record; the remaining values are all sent together in one request.
     */
    void updateCaregiver(String caregiverId, String profilePicture, String firstName, String lastName,
                         String relationship, String phoneNumber, boolean isPriority,
                         OnRequestFinishedListener listener);

    void deleteCaregiver(String caregiverId, OnRequestFinishedListener listener);
}
