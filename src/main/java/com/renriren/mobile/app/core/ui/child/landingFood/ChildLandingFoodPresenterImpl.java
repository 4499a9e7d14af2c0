/*
 * Routes ChildLandingFoodActivity's actions. Navigation and dialog calls go back to the view,
 * while storage and logout go to a ChildLandingFoodInteractorImpl that this class creates itself.
 * The methods that call the view check it for null first, and the storage methods pass straight
 * through to the interactor.
 */
package com.renriren.mobile.app.core.ui.child.landingFood;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public class ChildLandingFoodPresenterImpl implements ChildLandingFoodPresenter {

    private ChildLandingFoodView view;
    private ChildLandingFoodInteractor interactor;

    public ChildLandingFoodPresenterImpl(ChildLandingFoodView view) {
        this.view = view;
        this.interactor = new ChildLandingFoodInteractorImpl();
    }

    @Override
    public void doSafeFoodsAction(Child child) {
        if(view != null){
            view.navigateToSafeFoods(child);
        }
    }

    @Override
    public void doBackAction() {
        if(view != null){
            view.navigateToBlueLanding();
            view.closeScreen();
        }
    }

    @Override
    public void inject(StorageService storageService) { interactor.inject(storageService); }

    @Override
    public void doStoreChildData(Child child) { interactor.storeChildData(child); }

    @Override
    public void doStoreChildProfileStatus(int status) { interactor.storeChildProfileStatus(status); }

    @Override
    public Child doReadChildData() { return interactor.fetchChildData(); }

    @Override
    public void doDialogCloseAction() {
        if (view != null) {
            view.hideLogoutDialog();
        }
    }

    @Override
    public void doLogoutAction() {
        if (view != null) {
            interactor.doLogout();
            view.hideLogoutDialog();
            view.closeScreen();
            view.navigateToLogin();
        }
    }
}
