/*
 * Actions of the favourites screen: show the list, flip a caregiver's priority, save on Done, and
 * close the network error dialog.
 */
package com.renriren.mobile.app.core.ui.caregiver.favourites;

import com.renriren.mobile.app.core.ui.landing.LandingCaregiverListItem;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public interface CaregiverFavouritesPresenter {

    void inject(StorageService storageService, NetworkService networkService);

    void doPrepareCaregiversFavouritesListAction(ArrayList<LandingCaregiverListItem> caregiverList);

    /**
     * position indexes caregiverList, and that item is flipped in place.
     */
    void doOnFavoritesClickAction(int position, ArrayList<LandingCaregiverListItem> caregiverList);

    void doOnDoneAction();

    void doNetworkDialogCloseAction();
}
