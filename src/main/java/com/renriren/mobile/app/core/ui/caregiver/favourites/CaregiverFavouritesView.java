/*
 * Screen operations the favourites presenter drives: redrawing the list, progress, messages, the
 * network error dialog, and leaving for the landing screen.
 */
package com.renriren.mobile.app.core.ui.caregiver.favourites;

import com.renriren.mobile.app.core.ui.landing.LandingCaregiverListItem;

import java.util.ArrayList;

public interface CaregiverFavouritesView {

    void displayCaregiversList(ArrayList<LandingCaregiverListItem> caregiverList);

    void showProgress();

    void hideProgress();

    void showMessage(String msg);

    void navigateToLandingScreen();

    void closeScreen();

    void showNetworkErrorDialog();

    void hideNetworkErrorDialog();
}
