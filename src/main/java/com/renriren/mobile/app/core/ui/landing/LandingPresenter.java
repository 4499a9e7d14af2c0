/*
 * Every method is one event that the landing screen forwards to the presenter. inject passes on
 * the storage and network services that the data actions need.
 */
package com.renriren.mobile.app.core.ui.landing;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

/** Actions of the landing (home) screen; LandingPresenterImpl answers them through LandingView. */
public interface LandingPresenter {

    void inject(StorageService storageService, NetworkService networkService);

    void doFetchCareNetworkData();

    /**
     * data is the list of children as fetched, and index picks one of them.
     */
    void doSelectChild(ArrayList<LandingChildListItem> data, int index);

    void doAddCareGiverAction(int size);

    /**
     * selectedPosition is an index into caregiverList.
     */
    void doOnCaregiverSelectedAction(int selectedPosition, ArrayList<LandingCaregiverListItem> caregiverList);

    void doEditFavouritesAction(ArrayList<LandingCaregiverListItem> list);

    void doOpenAdminProfileAction();

    void doOpenAdminLinkAction();

    void doToggleDisplay(boolean isListview);

    void doShowPurplePopupsAction(int popupCount);

    void doOnShakeDetected();

    void doDialogCloseAction();

    void doLogoutAction();

    void doAddChild();

    void doNetworkDialogCloseAction();

    void doTriggerAppcenterEvent(String event);

    void doShowAppExitPopup();

    void doExitAppAction(String action, ArrayList<LandingCaregiverListItem> list);

    void doHideAppExitPopup(String action);
}
