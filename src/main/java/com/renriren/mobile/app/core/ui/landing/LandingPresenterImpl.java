package com.renriren.mobile.app.core.ui.landing;

import android.util.Log;

import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;

/**
 * Presenter for the landing screen. It drives LandingView and also listens for the interactor's
 * callbacks for logout, care network fetch and child selection. Every interactor call needs
 * inject() to have run first.
 */
public class LandingPresenterImpl implements LandingPresenter, LandingInteractor.OnLogoutCompleteListener, LandingInteractor.onFetchCareNetworkData, LandingInteractor.onSelectChild {
    private LandingView landingView;
    private LandingInteractor interactor;

    /**
     * Index of the chosen child, kept so that a later fetch selects the same child again. It
     * starts at 0, so the first fetch selects the first child.
     */
    private int activeChildIndex;

    public LandingPresenterImpl(LandingView landingView) {
        this.landingView = landingView;
        activeChildIndex = 0;
    }

    /**
     * @param size
     * The method used to check whether there is any caregivers assigned to the active user.
     */
    @Override
    public void doAddCareGiverAction(int size) {
        if (landingView != null) {
            // A positive count opens contacts with isAddManually false. Zero caregivers opens it
            // in manual-add mode.
            if (size > 0) {
                landingView.navigateToContacts(false);
            } else {
                landingView.navigateToContacts(true);
            }
        }
    }

    /**
     * The method which shows the popup when the mobile is shaken
     */

    @Override
    public void doOnShakeDetected() {
        if (landingView != null) {
            landingView.showDialog();
        }
    }

    /**
     * The method to hide the popup when cancelled
     */

    @Override
    public void doDialogCloseAction() {
        if (landingView != null) {
            landingView.dismissDialog();
        }
    }

    /**
     * The method used to logout from the application.
     */

    @Override
    public void doLogoutAction() {
        if (landingView != null) {
            interactor.startLogoutProcess();
        }
    }

    /**
     * @param storageService
     * @param networkService
     * The method to inject the dependencies to the presenter.
     */
    @Override
    public void inject(StorageService storageService, NetworkService networkService) {
        // Each call builds a new interactor and registers this presenter as its logout listener,
        // so any earlier interactor's state is dropped.
        interactor = new LandingInteractorImpl();
        interactor.inject(storageService, networkService, this);
    }

    /**
     * The method used to fetch the admin link and pass it to the view.
     */

    @Override
    public void doOpenAdminLinkAction() {
        if (landingView != null) {
            String link = interactor.fetchAdminLink();
            landingView.showChildData(link);
        }
    }

    /**
     * The method used to fetch the care network data.
     */

    @Override
    public void doFetchCareNetworkData() {
        if (landingView != null) {
            landingView.showProgress();
            interactor.getCareNetworkData(this);
        }
    }

    /**
     * The method which triggers the admin profile screen.
     */

    @Override
    public void doOpenAdminProfileAction() {
        if (landingView != null) {
            landingView.navigateToAdminProfile();
            if (AppCenter.isConfigured()) {
                Analytics.trackEvent("TapAdmin");
            }
        }
    }

    /**
     * @param isListview
     * The method used to trigger between two views (BubbleView and Listview).
     */
    @Override
    public void doToggleDisplay(boolean isListview) {
        if (landingView != null) {
            if (isListview) {
                landingView.showListView();
                if (AppCenter.isConfigured()) {
                    Analytics.trackEvent("HomeModeList");
                }
            } else {
                landingView.showBubbleView();
                if (AppCenter.isConfigured()) {
                    Analytics.trackEvent("HomeModeCircle");
                }
            }
        }
    }

    /**
     * @param selectedPosition
     * @param caregiverList
     * The method used to pass the data from the Listview to the Caregiver Details screen.
     */
    @Override
    public void doOnCaregiverSelectedAction(int selectedPosition, ArrayList<LandingCaregiverListItem> caregiverList) {
        if (landingView != null) {
            LandingCaregiverListItem caregiver = caregiverList.get(selectedPosition);
            landingView.navigateToCaregiverDetailsScreen(caregiver);
            if (AppCenter.isConfigured()) {
                Analytics.trackEvent("TapCaregiver");
            }
        }
    }

    /**
     * The method used for open the edit favourite view.
     */

    @Override
    public void doEditFavouritesAction(ArrayList<LandingCaregiverListItem> list) {
        if (landingView != null) {
            landingView.navigateToCaregiverFavouritesScreen(list);
        }
    }


    /**
     * @param popupCount
     * This is the step value of the purple popups;
     */
    @Override
    public void doShowPurplePopupsAction(int popupCount) {
        if (landingView != null) {
            // A popup state of 0 means the purple popup steps still run. Any other value just
            // clears them. Step 1 shows popup one and the pulse, step 2 swaps in popup two, and
            // step 3 clears them and disables them for later calls. Other counts do nothing.
            if (interactor.fetchPopupState() == 0) {
                switch (popupCount) {
                    case 1:
                        landingView.showPopupOne();
                        landingView.startProfilePulse();
                        break;
                    case 2:
                        landingView.hidePopupOne();
                        landingView.stopProfilePulse();
                        landingView.showPopupTwo();
                        break;
                    case 3:
                        landingView.removePopupsFromView();
                        interactor.disablePurplePopups();
                        break;
                }
            } else {
                landingView.removePopupsFromView();
            }
        }
    }

    /**
     * Success callback from the interactor
     */

    @Override
    public void onSuccess() {
        if (landingView != null) {
            landingView.navigateToLogin();
        }
    }

    /**
     * Callback if failed because of network issue.
     */

    @Override
    public void onNetworkAccessIssue() {
        if (landingView != null) {
            landingView.hideProgress();
            landingView.showNetworkErrorDialog();
        }
    }

    /**
     * Callback if fetching the data failed
     */

    @Override
    public void onFailure() {
        if (landingView != null) {
            landingView.hideProgress();

        }
    }

    /**
     * Callback if succeded calling the API and fetching the data.
     */

    @Override
    public void onFinishedSuccessfully(ArrayList<LandingChildListItem> data) {
        if (landingView != null) {
            landingView.hideProgress();
            // The child selector appears only when there is more than one child. A new admin has no
            // child yet, so nothing is selected.
            if (data.size() > 1) {
                landingView.showChildSelection(true);
                landingView.displayChildList(data);
            } else {
                landingView.showChildSelection(false);
            }

            // Reselects the remembered child, so a refresh keeps the user's choice instead of
            // jumping back to the first child. If the list has shrunk below it, the first is taken.
            if (activeChildIndex >= data.size()) activeChildIndex = 0;
            if (!data.isEmpty()) selectChild(data, activeChildIndex);

        }
    }

    /**
     * Callback if a child is selected
     */

    @Override
    public void onSelectedSuccessfully(LandingChildListItem selectedChild) {

        // Reads the pictures and name from the interactor's active child, not from selectedChild.
        // The child set in setActiveChild is what shows.
        landingView.loadChildProfilePicture(interactor.getChildProfilePicture());
        landingView.loadAdminProfilePicture(interactor.getAdminProfilePicture());
        landingView.displayUserName(interactor.fetchChildName());


    }

    @Override
    public void doNetworkDialogCloseAction() {
        if (landingView != null) {
            landingView.hideNetworkErrorDialog();
        }
    }

    @Override
    public void doTriggerAppcenterEvent(String event) {
        if (AppCenter.isConfigured()) {
            Analytics.trackEvent(event);
        }
    }

    @Override
    public void doShowAppExitPopup() {
        if (landingView != null) {
            landingView.showAppExitPopup();
        }
    }

    @Override
    public void doExitAppAction(String action, ArrayList<LandingCaregiverListItem> list) {
        if (landingView != null) {

            // "Ok" in any letter case exits. Any other action records the caregiver limit state
            // and opens the favourites screen with the list.
            if (action.equalsIgnoreCase("Ok")) {
                landingView.hideAppExitPopup();
                landingView.exitApp();
            } else {
                interactor.setCaregiverLimitState(true);
                landingView.hideAppExitPopup();
                landingView.navigateToCaregiverFavouritesScreen(list);
            }

        }
    }

    @Override
    public void doAddChild() {

        interactor.setupForAddChild();

        landingView.navigateToAddChild();
    }

    @Override
    public void doHideAppExitPopup(String action) {
        if (landingView != null) {

            // Any action other than "Cancel" sets the caregiver limit state to true.
            // processCaregiver then stops showing the limit popup.
            if (action.equalsIgnoreCase("Cancel")) {
                landingView.hideAppExitPopup();
            } else {
                interactor.setCaregiverLimitState(true);
                landingView.hideAppExitPopup();
            }

        }
    }

    @Override
    public void doSelectChild(ArrayList<LandingChildListItem> data, int index) {

        // The index is stored before selecting, so onFinishedSuccessfully reselects this child
        // after the next fetch.
        activeChildIndex = index;

        selectChild(data, index);

    }

    private void selectChild(ArrayList<LandingChildListItem> data, int index) {

        // Passes this presenter as the selection listener. The view's name and pictures update in
        // onSelectedSuccessfully.
        interactor.setActiveChild(this, data.get(index));

        processCaregiver(data.get(index).caregiverList);
    }

    private void processCaregiver(ArrayList<LandingCaregiverListItem> caregiverList) {
        if (landingView != null) {
            landingView.displayCaregiverList(caregiverList);
            landingView.displayCaregiverOrbitView(caregiverList);

            Log.e("caregiver count", "" + caregiverList.size());

            // The limit popup fires only at exactly 11 caregivers, not at 10 or 12. It also fires
            // only while the stored limit state is false.
            if (caregiverList.size() == 11) {
                boolean limitState = interactor.getCaregiverLimitState();
                if (!limitState) {
                    landingView.showCaregiverLimitPopup();
                }
            }


        }
    }

}
