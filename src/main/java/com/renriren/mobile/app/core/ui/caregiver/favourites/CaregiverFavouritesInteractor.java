/*
 * Contract for saving the caregivers' priority flags for the active child; the outcome is reported
 * through OnSaveFavouritesListener.
 */
package com.renriren.mobile.app.core.ui.caregiver.favourites;

import com.renriren.mobile.app.core.ui.landing.LandingCaregiverListItem;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public interface CaregiverFavouritesInteractor {

    /**
     * Outcome of a save: done, failed with a message, or no network access.
     */
    interface OnSaveFavouritesListener {
        void onSuccess();

        void onFailure(String message);

        void onNetworkAccessIssue();
    }

    void inject(StorageService storageService, NetworkService networkService);

    /** Saves every caregiver's priority for the active child. */
    void saveFavourites(ArrayList<LandingCaregiverListItem> caregiverList, OnSaveFavouritesListener listener);
}
