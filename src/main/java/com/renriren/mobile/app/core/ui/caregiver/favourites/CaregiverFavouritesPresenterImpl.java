/*
 * Keeps the favourites list, flips one caregiver's priority per tap, saves the whole list when
 * Done is pressed and relays the save outcome to the view. doPrepareCaregiversFavouritesListAction
 * must come before doOnDoneAction. Done saves the stored list, which stays null until a list is
 * prepared or clicked while a view exists.
 */
package com.renriren.mobile.app.core.ui.caregiver.favourites;

import com.renriren.mobile.app.core.ui.landing.LandingCaregiverListItem;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public class CaregiverFavouritesPresenterImpl implements CaregiverFavouritesPresenter, CaregiverFavouritesInteractor.OnSaveFavouritesListener {

    private CaregiverFavouritesView view;
    private CaregiverFavouritesInteractor interactor;
    /** The very list the view's adapter draws; it is changed in place and saved on Done. */
    private ArrayList<LandingCaregiverListItem> caregiverList;

    public CaregiverFavouritesPresenterImpl(CaregiverFavouritesView view) {
        this.view = view;
    }

    @Override
    public void inject(StorageService storageService, NetworkService networkService) {
        interactor = new CaregiverFavouritesInteractorImpl();
        interactor.inject(storageService, networkService);
    }

    @Override
    public void doPrepareCaregiversFavouritesListAction(ArrayList<LandingCaregiverListItem> caregiverList) {
        if (view != null) {
            this.caregiverList = caregiverList;
            view.displayCaregiversList(caregiverList);
        }
    }

    @Override
    public void doOnFavoritesClickAction(int position, ArrayList<LandingCaregiverListItem> caregiverList) {
        if (view != null) {
            // position must be within the list or get throws. A tap on an item with priority false
            // sets it to true, and a second tap sets it back to false.
            LandingCaregiverListItem item = caregiverList.get(position);
            item.setPriority(!item.isPriority());
            // Storing the passed list lets Done save whatever list the view last handed over.
            this.caregiverList = caregiverList;
            view.displayCaregiversList(caregiverList);
        }
    }

    @Override
    public void doOnDoneAction() {
        if (view != null) {
            view.showProgress();
            // The presenter is its own save listener, so the outcome arrives in onSuccess,
            // onFailure or onNetworkAccessIssue below.
            interactor.saveFavourites(caregiverList, this);
        }
    }

    @Override
    public void onSuccess() {
        if (view != null) {
            view.hideProgress();
            view.navigateToLandingScreen();
        }
    }

    @Override
    public void onFailure(String message) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(message);
        }
    }

    @Override
    public void onNetworkAccessIssue() {
        if (view != null) {
            view.hideProgress();
            view.showNetworkErrorDialog();
        }
    }

    @Override
    public void doNetworkDialogCloseAction() {
        if (view != null) {
            view.hideNetworkErrorDialog();
        }
    }
}
