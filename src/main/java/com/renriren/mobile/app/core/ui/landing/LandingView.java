/*
 * Display operations that the landing presenter calls to render the child selector, the caregiver
 * list and orbit views, the onboarding popups, the profile pictures, the dialogs and each
 * navigation step; the presenter checks the view for null before most of these calls.
 */
package com.renriren.mobile.app.core.ui.landing;

import java.util.ArrayList;

public interface LandingView {

    void showBubbleView();

    void showListView();

    void showProgress();

    void hideProgress();

    void showMessage(String Message);

    void navigateToCareGiverInfo();

    void navigateToCareGiverAdd();

    void showDialog();

    void dismissDialog();

    void navigateToLogin();

    /**
     * Receives true only when the fetched child list has more than one entry, and the child list
     * is displayed only in that case.
     */
    void showChildSelection(boolean status);

    /**
     * Receives true when the active user has no caregivers yet.
     */
    void navigateToContacts(boolean isAddManually);

    void navigateToAdminProfile();

    void navigateToCaregiverDetailsScreen(LandingCaregiverListItem caregiverListItem);

    void navigateToCaregiverFavouritesScreen(ArrayList<LandingCaregiverListItem> careGiverList);

    void navigateToAddChild();

    void hidePopupOne();

    void showPopupOne();

    void showPopupTwo();

    void hidePoupTwo();

    void removePopupsFromView();

    void loadAdminProfilePicture(String url);

    void loadChildProfilePicture(String url);

    void displayCaregiverList(ArrayList<LandingCaregiverListItem> careGiverList);

    void displayCaregiverOrbitView(ArrayList<LandingCaregiverListItem> careGiverList);

    void displayChildList(ArrayList<LandingChildListItem> childList);

    void displayUserName(String userName);

    void showChildData(String link);

    void showNetworkErrorDialog();

    void hideNetworkErrorDialog();

    void stopProfilePulse();

    void startProfilePulse();

    void showAppExitPopup();

    void hideAppExitPopup();

    void exitApp();

    void showCaregiverLimitPopup();

}
